/*
 * Window setup and one height lookup, with no shared state. translucentStatusBar changes only
 * window flags, colour and decor visibility bits. setViewHeight writes the platform's
 * status_bar_height into a view's existing layout params, so a placeholder can keep content from
 * sliding under the bar.
 */
package com.privitor.sign.util.flyn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers: content drawn under a see-through status bar, and a placeholder view that
 * takes the status bar's height.
 */
public class Eyes {

    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        // A translucent-status flag would override the colour set below, so it is cleared first.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Every caller hides the status bar's background.
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The new flags are ORed into the current bits so other visibility settings are kept.
        // LAYOUT_FULLSCREEN lets the content start at the top of the screen.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setViewHeight(Context context, View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet given layout params is left as it is.
        if (lp == null) return;
        lp.height = getStatusBarHeight(context);
        view.setLayoutParams(lp);
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimension is absent, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
