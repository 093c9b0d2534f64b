package com.privitor.sign.util;

/**
 * Web pages the app links to.
 */
public class URLConfig {
    //用户协议
    public static final String userAgreementUrl = "http://www.maker.example/agreement-qian.html";
    //隐私政策
    public static final String privacyUrl = "http://www.maker.example/privacy-qian.html";
    //个人信息清单
    public static final String userManifestUrl = "http://www.maker.example/manifest-qian.html";
    //第三方信息共享清单
    public static final String userManifestShareUrl = "http://www.maker.example/share-manifest-qian.html";
}
