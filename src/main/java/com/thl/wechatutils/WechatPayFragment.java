/*
 * Shows the invisible base dialog to start a WeChat payment from a JSON string passed in the
 * fragment arguments. After the base setup, it fails early when WeChat is not installed. Otherwise
 * it copies the signed fields into a PayReq and sends it, and the outcome arrives through
 * WXPayEntryActivity and the shared handler. Malformed JSON, a missing field or a refused sendReq
 * reports a failure and dismisses the dialog.
 */
package com.thl.wechatutils;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayFragment extends BaseWechatFragment {
	public static final String TAG = WechatPayFragment.class
			.getSimpleName();

	public static final String KEY_PAYINFO = "key_payInfo";
	private String payInfo;

	public static WechatPayFragment startPay(FragmentManager Manager, String PayInfo) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_PAYINFO, PayInfo);
		WechatPayFragment fragment = new WechatPayFragment();
		fragment.setArguments(bundle);
		fragment.show(Manager, TAG);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		payInfo = getArguments().getString(KEY_PAYINFO);
		// api is null when the base class found no listener and is already dismissing, so the
		// payment is skipped.
		if (api != null) {
			if (!api.isWXAppInstalled()) {
				WechatHelper.listener.onFailed(new Exception(ERROR_NO_APP));
				onFailedDismiss();
				return;
			}

			PayReq req = new PayReq();
			try {
				JSONObject json = new JSONObject(payInfo);
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				// The package value is read from the key packagestr.
				req.packageValue = json.getString("packagestr");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.sign = json.getString("sign"); // 签名
				if (!api.sendReq(req)) {
					WechatHelper.listener.onFailed(new Exception("支付请求失败！"));
					onFailedDismiss();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				WechatHelper.listener.onFailed(new Exception("支付参数有误！"));
				onFailedDismiss();
			}
		}
	}
}
