// Stand-in for the maker's QQ helper (com.thl.tencentutils.QQUserInfo): the QQ profile handed to
// TencentListener.onLoginSuccess.
package com.thl.tencentutils;

public class QQUserInfo {
    private String nickname;
    private String figureurl_qq_1;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }
}
