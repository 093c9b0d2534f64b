/*
 * Binds an ad-interaction dialog to the app's own layout by filling in the view fields that the
 * base dialog class declares, so the base class can drive them.
 */
package com.privitor.sign.custom;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.privitor.sign.R;
import com.thl.thl_advertlibrary.dialog.BaseClosedAdvertDialog;

public class ClosedAdvertDialog extends BaseClosedAdvertDialog {

    public ClosedAdvertDialog(Activity activity) {
        // The cast throws ClassCastException at runtime unless the activity passed in is an
        // AppCompatActivity.
        super((AppCompatActivity) activity);
    }

    @Override
    public void initView() {
        // The content view must be set before the lookups below, because each findViewById
        // searches that view and returns null for an id the layout lacks.
        setContentView(R.layout.layout_express_interaction_ad);
        rl_content = findViewById(R.id.rl_content);
        fl_content = findViewById(R.id.fl_content);
        rl_content1 = findViewById(R.id.rl_content1);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_confirm = findViewById(R.id.bt_confirm);
    }
}
