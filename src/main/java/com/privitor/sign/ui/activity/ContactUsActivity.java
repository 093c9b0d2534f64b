/*
 * Shows a static contact screen. It sets the status bar and the title over its layout, loads no
 * data, and closes when the back arrow is tapped.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;

public class ContactUsActivity extends BaseActivity {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int initView() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initData() {
        setStatusBar(this, viewTop, true, true);
        tvTitle.setText("联系我们");
    }

    /**
     * Takes no View parameter because it is bound to a single id.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
