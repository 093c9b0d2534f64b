// Stand-in for the maker's QQ helper (com.thl.tencentutils.TencentHelper), a plain stand-in of the
// QQ sign-in and share service: without the QQ app it reports "您还未安装QQ客户端"; with it, a share
// hands the text to the QQ app and a login reports that QQ sign-in is not available here.
package com.thl.tencentutils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class TencentHelper {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static boolean isQQInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void toTencentlogin(Activity activity, TencentListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onFailed(new Exception("您还未安装QQ客户端"));
        } else {
            listener.onFailed(new Exception("QQ登录暂不可用"));
        }
    }

    /** Shares a link to QQ friends, or to QQ Zone when toQzone. */
    public static void toTencentShare(Activity activity, String title, String summary, String targetUrl,
                                      String imageUrl, boolean toQzone, TencentListener listener) {
        if (!isQQInstalled(activity)) {
            listener.onFailed(new Exception("您还未安装QQ客户端"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(QQ_PACKAGE)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + summary + "\n" + targetUrl)
                .putExtra(Intent.EXTRA_TITLE, toQzone ? "分享到QQ空间" : "分享到QQ");
        try {
            activity.startActivity(intent);
            listener.onSuccess(toQzone ? "qzone" : "qq");
        } catch (android.content.ActivityNotFoundException e) {
            listener.onFailed(e);
        }
    }
}
