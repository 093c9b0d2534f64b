/*
 * Dialog fragment that sends a WeChat share request once its view exists. startShare packs scene,
 * title, description and url into the fragment arguments. onViewCreated reads them back and builds
 * either a text message or a web page message, depending on url. As with login, a failure to start
 * goes to WechatHelper.listener and the fragment dismisses itself.
 */
package com.thl.wechatutils;

import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WechatShareFragment extends BaseWechatFragment {
	public static final String TAG = WechatShareFragment.class
			.getSimpleName();

	public static final String KEY_SCENE = "key_scene";
	public static final String KEY_TITLE = "key_title";
	public static final String KEY_DESCRIPTION = "key_description";
	public static final String KEY_URL = "key_url";

	public static WechatShareFragment startShare(FragmentManager Manager) {
		// All texts null and no url, so onViewCreated takes the text branch with a null text.
		return startShare(Manager, SendMessageToWX.Req.WXSceneSession, null, null, null);
	}

	/**
	 * @param scene 0 微信好友，1 朋友圈
	 * @param url   为空时分享文字
	 */
	public static WechatShareFragment startShare(FragmentManager Manager, int scene, String title, String description, String url) {
		// Values travel as fragment arguments, which the framework restores if the fragment is
		// recreated.
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_SCENE, scene);
		bundle.putString(KEY_TITLE, title);
		bundle.putString(KEY_DESCRIPTION, description);
		bundle.putString(KEY_URL, url);
		WechatShareFragment fragment = new WechatShareFragment();
		fragment.setArguments(bundle);
		fragment.show(Manager, TAG);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (api != null) {
			if (!api.isWXAppInstalled()) {
				WechatHelper.listener.onFailed(new Exception(ERROR_NO_APP));
				onFailedDismiss();
				return;
			}

			Bundle args = getArguments();
			String title = args.getString(KEY_TITLE);
			String description = args.getString(KEY_DESCRIPTION);
			String url = args.getString(KEY_URL);
			WXMediaMessage msg;
			if (TextUtils.isEmpty(url)) {
				// Description wins over title, e.g. title "Hi" with an empty description sends
				// "Hi".
				String text = TextUtils.isEmpty(description) ? title : description;
				msg = new WXMediaMessage(new WXTextObject(text));
				msg.description = text;
			} else {
				msg = new WXMediaMessage(new WXWebpageObject(url));
				msg.title = title;
				msg.description = description;
				// decodeResource gives null for icons that are not bitmaps, such as vector or
				// adaptive icons. The thumbnail is then simply left out.
				Bitmap icon = BitmapFactory.decodeResource(getResources(), getActivity().getApplicationInfo().icon);
				if (icon != null) {
					// Scaled to 120x120 px with filtering, whatever the icon's own size.
					msg.setThumbImage(Bitmap.createScaledBitmap(icon, 120, 120, true));
				}
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The millisecond time keeps transaction ids distinct between requests.
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			// Defaults to 0 if the key is missing, the same value as WXSceneSession.
			req.scene = args.getInt(KEY_SCENE);
			if (!api.sendReq(req)) {
				WechatHelper.listener.onFailed(new Exception("分享请求失败！"));
				onFailedDismiss();
			}
		}
	}
}
