/*
 * Opens a QQ chat with the customer-service number kept in preferences. It shows a toast instead
 * when no number has been stored yet or no app can handle the link.
 */
package com.privitor.sign.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.privitor.sign.app.MyApplication;
import com.privitor.sign.config.PreferenceConfig;

public class DeviceUtil {

    /**
     * Opens a QQ chat with the customer-service number stored under "qq_serve".
     */
    public static void goToQQ() {
        String qq = PreferenceConfig.getKeyValue("qq_serve", String.class);
        if (TextUtils.isEmpty(qq)) {
            ToastUtil.showToastShort("暂未获取到客服QQ，请稍后再试");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        // The chat is started from the application context, and outside an activity Android
        // requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MyApplication.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToastShort("请先安装QQ客户端，客服QQ：" + qq);
        }
    }
}
