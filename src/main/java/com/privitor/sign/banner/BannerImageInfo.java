package com.privitor.sign.banner;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * A banner page showing one image URL.
 */
public class BannerImageInfo extends SimpleBannerInfo {

    private final String mUrl;

    public BannerImageInfo(String url) {
        mUrl = url;
    }

    @Override
    public String getXBannerUrl() {
        return mUrl;
    }
}
