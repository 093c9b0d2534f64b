/*
 * Receives WeChat's callback intent and lets the SDK parse it. It forwards each response to the
 * shared BaseWechatFragment.handler as a Message, then closes itself. When no fragment is showing,
 * the handler is null and the response is dropped.
 */
package com.thl.wechatutils.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.thl.wechatutils.BaseWechatFragment;
import com.thl.wechatutils.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.WxAppId), true);
        api.registerApp(getString(R.string.WxAppId));
        try {
            // An intent the SDK does not handle closes the activity at once. Exceptions from
            // parsing are only printed.
            if (!api.handleIntent(getIntent(), this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (BaseWechatFragment.handler != null) {
            Message msg = new Message();
            msg.obj = resp;
            BaseWechatFragment.handler.sendMessage(msg);
        }
        finish();
    }

}
