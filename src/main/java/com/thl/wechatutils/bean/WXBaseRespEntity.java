/*
 * Read-only holder of the code from a WeChat authorization answer.
 */
package com.thl.wechatutils.bean;

/**
 * 微信授权回调（SendAuth.Resp）的内容
 */
public class WXBaseRespEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
