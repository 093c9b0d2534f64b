package com.privitor.sign.bean;

/**
 * The profile of baseInfo / editBaseInfo. The app reads none of it yet.
 */
public class UserInfoModel {
    public String mobile;
    public String qq;
    public String wx;
    public String nickname;
    public String avatar_url;
}
