/*
 * Static helpers for platform AlertDialogs: getDialog returns a fresh builder, and showAlterDialog
 * builds and shows a two-button prompt from it.
 */
package com.privitor.sign.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogMaker {

    /**
     * A prompt with 确定 (runs okListener) and 取消.
     */
    public static void showAlterDialog(Context context, String msg, DialogInterface.OnClickListener okListener) {
        // The cancel button has no listener, so it only closes the dialog.
        getDialog(context).setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", null)
                .create().show();
    }

    public static AlertDialog.Builder getDialog(Context context) {
        return new AlertDialog.Builder(context);
    }
}
