/*
 * Read-only holder of openid, nickname and headimgurl from the user info answer.
 */
package com.thl.wechatutils.bean;

/**
 * sns/userinfo 的返回
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
