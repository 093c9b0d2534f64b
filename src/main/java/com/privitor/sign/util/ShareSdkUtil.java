/*
 * Shows a share picker, either centred or as a bottom sheet. Each option closes the picker and
 * passes the ShareModel's title, content and url to the WeChat or QQ helper with a type number. A
 * successful share posts SHARE_SUCCESS on EventBus, and a failure shows the error in a toast. The
 * single instance is created on first use and holds no state.
 */
package com.privitor.sign.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.privitor.sign.R;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.config.MessageId;
import com.thl.tencentutils.TencentHelper;
import com.thl.tencentutils.TencentListener;
import com.thl.wechatutils.WXchatListener;
import com.thl.wechatutils.WechatHelper;
import com.thl.wechatutils.WechatShareFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享到微信好友(0)、朋友圈(1)、QQ(2)、QQ空间(1)；分享完成后发送消息 3
 */
public class ShareSdkUtil {

    private static ShareSdkUtil instance;

    public static ShareSdkUtil getInstance() {
        if (instance == null) {
            instance = new ShareSdkUtil();
        }
        return instance;
    }

    /**
     * WechatHelper's share carries no content, so the listener is set here and the page goes
     * straight to WechatShareFragment.
     *
     * @param type 0 微信好友，1 朋友圈
     */
    public void shareTOweixin(Activity activity, int type, ShareModel model) {
        // The listener is a static field on WechatHelper, so each WeChat share replaces the
        // previous share's callback.
        WechatHelper.listener = new WXchatListener() {
            @Override
            public void onSuccess(String ret) {
                EventBus.getDefault().post(new EventBusMessage(MessageId.SHARE_SUCCESS, null));
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtil.showToastShort(e.getMessage());
            }
        };
        // The platform fragment manager is used, not the support one.
        WechatShareFragment.startShare(activity.getFragmentManager(), type, model.getTitle(), model.getContent(), model.getUrl());
    }

    /**
     * @param type 1 QQ空间，2 QQ好友
     */
    public void shareToQQ(Activity activity, int type, ShareModel model) {
        // QQ is told to share to QQ zone only for type 1; type 2 and any other value share to a QQ
        // friend.
        TencentHelper.toTencentShare(activity, model.getTitle(), model.getContent(), model.getUrl(), model.getImage(), type == 1, new TencentListener() {
            @Override
            public void onSuccess(String ret) {
                EventBus.getDefault().post(new EventBusMessage(MessageId.SHARE_SUCCESS, null));
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtil.showToastShort(e.getMessage());
            }
        });
    }

    public void shareFromCenter(Activity activity, ShareModel model) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        showShareDialog(dialog, activity, model);
        // The width is set after showShareDialog has shown the dialog; for example, a
        // 1080-pixel-wide screen gives 864.
        dialog.getWindow().setLayout(activity.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    public void shareFromBottom(Activity activity, ShareModel model) {
        // BottomSheetDialog brings its own bottom placement, so no window sizing is done here.
        showShareDialog(new BottomSheetDialog(activity), activity, model);
    }

    private void showShareDialog(Dialog dialog, Activity activity, ShareModel model) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_share, null);
        dialog.setContentView(view);
        // Every tap dismisses the dialog first. The cancel view matches no branch, so it only
        // closes.
        View.OnClickListener listener = v -> {
            dialog.dismiss();
            int id = v.getId();
            if (id == R.id.tv_share_wx) {
                shareTOweixin(activity, 0, model);
            } else if (id == R.id.tv_share_fri) {
                shareTOweixin(activity, 1, model);
            } else if (id == R.id.tv_share_qq) {
                shareToQQ(activity, 2, model);
            } else if (id == R.id.tv_share_qqzone) {
                shareToQQ(activity, 1, model);
            }
        };
        view.findViewById(R.id.tv_share_wx).setOnClickListener(listener);
        view.findViewById(R.id.tv_share_fri).setOnClickListener(listener);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(listener);
        view.findViewById(R.id.tv_share_qqzone).setOnClickListener(listener);
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(listener);
        dialog.show();
    }
}
