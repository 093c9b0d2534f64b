// Stand-in for the maker's advert library (com.thl.thl_advertlibrary.dialog.BaseClosedAdvertDialog):
// the exit dialog. The subclass's initView() sets the layout and the fields; bt_cancel closes the
// dialog, bt_confirm closes it and leaves the app. The advert area fl_content stays empty and hidden.
package com.thl.thl_advertlibrary.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseClosedAdvertDialog extends Dialog {
    protected final AppCompatActivity activity;
    protected RelativeLayout rl_content;
    protected FrameLayout fl_content;
    protected RelativeLayout rl_content1;
    protected Button bt_cancel;
    protected Button bt_confirm;

    public BaseClosedAdvertDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        if (fl_content != null) fl_content.setVisibility(View.GONE);
        if (bt_cancel != null) bt_cancel.setOnClickListener(v -> dismiss());
        if (bt_confirm != null) bt_confirm.setOnClickListener(v -> {
            dismiss();
            activity.finishAffinity();
        });
    }
}
