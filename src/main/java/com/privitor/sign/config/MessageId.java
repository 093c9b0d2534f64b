/*
 * Eleven distinct int constants, 0 through 10, named for payment, sharing, login and navigation
 * events; a new code needs an unused number so equality checks stay unambiguous.
 */
package com.privitor.sign.config;

public class MessageId {
    public static final int GO_SHOPPING = 0;
    public static final int WX_PAY_SUCCESS = 1;
    public static final int ALI_PAY_SUCCESS = 2;
    public static final int SHARE_SUCCESS = 3;
    public static final int PAY_FAIL = 4;
    public static final int LOGIN_AGAIN = 5;//登录失效，需要重新登录
    public static final int GO_SIGN = 6;//进入首页签到
    public static final int GO_GOODS = 7;//进入商城
    public static final int GO_HOME = 8;
    public static final int LOGIN_SUCCESS = 9;//登录成功
    public static final int GO_CLASSIC = 10;//积分兑换
}
