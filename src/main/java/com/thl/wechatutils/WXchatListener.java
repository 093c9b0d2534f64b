/*
 * Callbacks for WeChat login, share and pay results; every method is empty, so a subclass
 * overrides only what it needs.
 */
package com.thl.wechatutils;

import com.thl.wechatutils.bean.WXUserInfo;

/**
 * 微信登录、分享、支付的回调，按需覆写
 */
public abstract class WXchatListener {

    public void onSuccess(String ret) {
    }

    public void onFailed(Exception e) {
    }

    public void onLoginSuccess(WXUserInfo userInfo) {
    }
}
