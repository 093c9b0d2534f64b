/*
 * Dialog fragment that sends a WeChat login (SendAuth) request as soon as its view exists.
 * Failures to start are reported to WechatHelper.listener and the fragment dismisses itself. The
 * answer itself comes back through WeChat's entry activity, not through this class.
 */
package com.thl.wechatutils;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WechatLoginFragment extends BaseWechatFragment {
	public static final String TAG = WechatLoginFragment.class
			.getSimpleName();

	public static WechatLoginFragment startLogin(FragmentManager Manager) {
		WechatLoginFragment fragment = new WechatLoginFragment();
		fragment.show(Manager, TAG);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (api != null) {
			if (!api.isWXAppInstalled()) {
				// WechatHelper.listener must be set before startLogin, or this call throws.
				WechatHelper.listener.onFailed(new Exception(ERROR_NO_APP));
				onFailedDismiss();
				return;
			}

			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_login";
			// false only means the request could not be handed to WeChat; nothing here waits for
			// the answer.
			if (!api.sendReq(req)) {
				WechatHelper.listener.onFailed(new Exception("登录请求失败！"));
				onFailedDismiss();
			}
		}
	}
}
