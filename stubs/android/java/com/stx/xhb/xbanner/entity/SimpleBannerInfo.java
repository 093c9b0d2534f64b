// Stand-in for XBanner's com.stx.xhb.xbanner.entity.SimpleBannerInfo: the item type a banner
// carries; getXBannerUrl() gives what the image loader needs.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {
    public abstract Object getXBannerUrl();
}
