/*
 * Shows toasts from any thread, using the application context so no activity is held.
 */
package com.privitor.sign.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.privitor.sign.app.MyApplication;

public class ToastUtil {

    public static void showToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // A null message is ignored and no toast appears.
        if (msg == null) return;
        // A toast must be made on a thread with a looper, so calls from other threads are posted
        // to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.appContext, msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(MyApplication.appContext, msg, duration).show());
        }
    }
}
