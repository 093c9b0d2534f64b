/*
 * Receives the payment result intent and forwards the response to BaseWechatFragment.handler the
 * same way WXEntryActivity does, then finishes.
 */
package com.thl.wechatutils.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.thl.wechatutils.BaseWechatFragment;
import com.thl.wechatutils.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, getString(R.string.WxAppId));
		// The return value is ignored here, so an unhandled intent leaves the activity open.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance stores and parses the new intent too, so a result delivered while the
		// activity is alive still reaches onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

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
