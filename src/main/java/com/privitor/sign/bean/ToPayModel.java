package com.privitor.sign.bean;

/**
 * Pay data of a new or repaid order: link for Alipay; the other fields (turned into JSON as they
 * are named here) for WechatPayFragment.
 */
public class ToPayModel {
    private String link;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packagestr;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getLink() {
        return link;
    }
}
