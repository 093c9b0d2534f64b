/*
 * Base for an invisible dialog fragment that connects to the WeChat SDK and publishes a result
 * handler for the entry activities. When its view is created, it checks that WechatHelper.listener
 * is set, then creates and registers the IWXAPI and stores a new WXResultHandler in the static
 * handler field. Dismissal clears that field. Subclasses call super.onViewCreated first; api stays
 * null when the listener check fails.
 */
package com.thl.wechatutils;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BaseWechatFragment extends DialogFragment {

    public static final String ERROR_NO_APP = "操作失败，请安装微信客户端！";

    protected IWXAPI api;

    public static WXResultHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(getActivity());
        // The tiny 2 by 2 pixel layout keeps the dialog practically invisible while it stays shown
        // to wait for the result.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(2, 2);
        layout.setLayoutParams(params);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(WechatHelper.listener == null) {
            Toast.makeText(getActivity(), "请设置回调监听方法", Toast.LENGTH_SHORT).show();
            onFailedDismiss();
            return;
        }
        api = WXAPIFactory.createWXAPI(getActivity(),getString(R.string.WxAppId), true);
        api.registerApp(getString(R.string.WxAppId));
        handler = new WXResultHandler(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the shared handler makes the entry activities drop later responses instead of
        // sending them to a closed fragment.
        handler = null;
    }

    /**
     * 处理错误事件之后要关闭
     */
    protected void onFailedDismiss() {
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 500);
    }
}
