/*
 * Read-only holder of the access token and openid from the OAuth token answer.
 */
package com.thl.wechatutils.bean;

/**
 * sns/oauth2/access_token 的返回
 */
public class WXAccessTokenEntity {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
