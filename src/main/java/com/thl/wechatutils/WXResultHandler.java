/*
 * Turns a WeChat SDK response, which the entry activities deliver as a Message, into a callback on
 * WechatHelper.listener, then dismisses the fragment. Share and pay results end there. A
 * successful login instead runs two chained HTTP GETs: it exchanges the auth code for an access
 * token, then the token for user info. The fragment is held weakly, so handleMessage ignores a
 * message once the fragment has been collected. Network callbacks post their listener calls and
 * dismissal back to this handler.
 */
package com.thl.wechatutils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.thl.wechatutils.bean.WXAccessTokenEntity;
import com.thl.wechatutils.bean.WXBaseRespEntity;
import com.thl.wechatutils.bean.WXUserInfo;
import com.thl.wechatutils.utils.HttpUtils;

import java.lang.ref.WeakReference;

public class WXResultHandler extends Handler {


    private WeakReference<BaseWechatFragment> reference;

    public WXResultHandler(BaseWechatFragment fragment) {
        this.reference = new WeakReference<BaseWechatFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof BaseResp)) {
            return;
        }
        BaseWechatFragment fragment = reference.get();
        if (fragment == null) {
            return;
        }

        BaseResp resp = (BaseResp) msg.obj;
        // action stays empty for other response types, so the message then starts directly with
        // the outcome word.
        String action = "";
        // 微信环境传递过来的Action类型
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: // 登录
                action = "登录";
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: // 分享
                action = "分享";
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX: // 支付
                action = "支付";
                break;
            default:
        }
        // ERR_COMM breaks out with this default unchanged. For example, errCode ERR_COMM yields
        // the unsupported-device text followed by the error code.
        String message = "该设备不支持此操作！";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: {
                message = action +"成功！";
                if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
                    // The SDK response goes through Gson to JSON and back into WXBaseRespEntity to
                    // read its code. The fragment stays open until the token and user-info
                    // requests finish.
                    String respJson = new Gson().toJson(resp);
                    WXBaseRespEntity respEntity = new Gson().fromJson(respJson, WXBaseRespEntity.class);
                    getWxUserToken(fragment.getString(R.string.WxAppId),fragment.getString(R.string.WxAppSecret),respEntity.getCode());
                }else {
                    WechatHelper.listener.onSuccess(message);
                    fragment.dismissAllowingStateLoss();
                }
                // Returning here skips the shared failure reporting below.
                return;
            }
            case BaseResp.ErrCode.ERR_COMM:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: {
                message = action + "取消！";
                break;
            }
            case BaseResp.ErrCode.ERR_SENT_FAILED: {
                message = action + "失败！";
                break;
            }
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {
                message = action + "被拒绝！";
                break;
            }
            case BaseResp.ErrCode.ERR_UNSUPPORT: {
                message = "该设备不支持此操作！";
                break;
            }
            default: {
                message = action + "异常！";
                break;
            }
        }
        // A cancel is reported without its code. For example, ERR_SENT_FAILED on a share gives the
        // share-failed text followed by the error code.
        if (resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
            message += "错误码：" + resp.errCode;
        }
        WechatHelper.listener.onFailed(new Exception(message));
        fragment.dismissAllowingStateLoss();
    }

    /**
     * Step one of login: requests the access token with the app id, app secret and auth code, and
     * passes the token and openid on to getWxUserInfo.
     */
    public void getWxUserToken(String WechatAppId,String WechatAppSecret, String code){
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "grant_type=authorization_code&appid=" +WechatAppId +
                "&secret=" +WechatAppSecret+
                "&code=" +code;
        Log.d("============", "getWxUserToken");
        HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                Log.d("============", "onRequestComplete");
                WXAccessTokenEntity wxAccessTokenEntity = new Gson().fromJson(result, WXAccessTokenEntity.class);
                // A null parse result or a missing access_token ends the login as a failure, and
                // no user-info request is made.
                if (wxAccessTokenEntity == null || wxAccessTokenEntity.getAccess_token() == null) {
                    // The failure is posted so the listener and dismissal run on this handler's
                    // thread, as in getWxUserInfo.
                    post(() -> loginFailed());
                    return;
                }
                getWxUserInfo(wxAccessTokenEntity.getAccess_token(),wxAccessTokenEntity.getOpenid());
            }
        });

    }

    public void getWxUserInfo(String WechatAppToken,String WechatAppOpenId){
        String url = "https://api.weixin.qq.com/sns/userinfo?" +
                "access_token=" +WechatAppToken +
                "&openid=" +WechatAppOpenId;
        Log.d("============", "getWxUserInfo");
        HttpUtils.doGetAsyn(url, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(final String result) {
                // The whole result handling is posted to this handler. A result without an openid
                // counts as a failed login.
                post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("============", "onRequestComplete:" + result);
                        WXUserInfo wxUserInfo = new Gson().fromJson(result, WXUserInfo.class);
                        if (wxUserInfo == null || wxUserInfo.getOpenid() == null) {
                            loginFailed();
                            return;
                        }
                        WechatHelper.listener.onLoginSuccess(wxUserInfo);
                        // The fragment is looked up again because it may have been collected while
                        // the requests ran.
                        BaseWechatFragment fragment = reference.get();
                        if (fragment != null) fragment.dismissAllowingStateLoss();
                    }
                });

            }
        });
    }


    /** A failed or refused token or user-info request ends the login as a failure. */
    private void loginFailed() {
        WechatHelper.listener.onFailed(new Exception("登录失败！"));
        BaseWechatFragment fragment = reference.get();
        if (fragment != null) fragment.dismissAllowingStateLoss();
    }
}
