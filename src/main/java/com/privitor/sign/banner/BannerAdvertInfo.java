/*
 * Wraps a BannerModel as one XBanner page. The URL getter returns the whole model, so whoever
 * loads the page gets its type, URL and click event together.
 */
package com.privitor.sign.banner;

import com.privitor.sign.bean.BannerModel;
import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * A banner page carrying its BannerModel.
 */
public class BannerAdvertInfo extends SimpleBannerInfo {

    private final BannerModel mModel;

    public BannerAdvertInfo(BannerModel model) {
        mModel = model;
    }

    @Override
    public BannerModel getXBannerUrl() {
        return mModel;
    }
}
