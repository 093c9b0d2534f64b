package com.thl.wechatutils.bean;

/**
 * 微信授权回调（SendAuth.Resp）的内容
 */
public class WXBaseRespEntity {
    private int errCode;
    private String errStr;
    private String openId;
    private String code;
    private String state;
    private String lang;
    private String country;

    public String getCode() {
        return code;
    }
}
