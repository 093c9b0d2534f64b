/*
 * Entry points that start a WeChat login, share or payment. Each stores the caller's listener in
 * the static listener field and shows the matching fragment. A direct mini-program launch is also
 * offered. In the three flows a null listener makes the call return at once, so no fragment starts
 * without one. Each flow call replaces the listener, so only the latest caller gets callbacks.
 */
package com.thl.wechatutils;

import android.app.FragmentManager;
import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHelper {
    public static WXchatListener listener;

    // 登录授权
    public static void toWechatlogin(FragmentManager Manager, WXchatListener WechatListener){
        if(WechatListener == null) {
            return;
        }
        listener = WechatListener;
        WechatLoginFragment.startLogin(Manager);
    }

    // 微信分享
    public static void toWechatShare(FragmentManager Manager, WXchatListener WechatListener){
        if(WechatListener == null) {
            return;
        }
        listener = WechatListener;
        WechatShareFragment.startShare(Manager);
    }

    // 微信支付
    public static void toWechatPay(FragmentManager Manager, WXchatListener WechatListener, String PayInfo){
        if(WechatListener == null) {
            return;
        }
        listener = WechatListener;
        WechatPayFragment.startPay(Manager, PayInfo);
    }

    /**
     * 跳转小程序
     * @param context
     * @param userName   跳转小程序的原始ID
     * @param path       小程序的Path
     */
    public static void toSmallProgram(Context context,String userName,String path){
        // The mini-program launch uses no listener or fragment. It creates an unregistered IWXAPI,
        // sends the request and ignores sendReq's result.
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.WxAppId));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
