package com.thl.wechatutils.bean;

/**
 * sns/oauth2/access_token 的返回
 */
public class WXAccessTokenEntity {
    private String access_token;
    private int expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
