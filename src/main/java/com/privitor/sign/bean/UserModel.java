package com.privitor.sign.bean;

/**
 * The logged-in user of /api/login; user_id and token go with later requests.
 */
public class UserModel {
    private String user_id;
    private String token;
    private String nickname;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
