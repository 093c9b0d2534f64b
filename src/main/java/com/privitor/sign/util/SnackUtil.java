/*
 * Shows a short Snackbar with a message, anchored to the given view.
 */
package com.privitor.sign.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class SnackUtil {

    public static void shortShow(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }
}
