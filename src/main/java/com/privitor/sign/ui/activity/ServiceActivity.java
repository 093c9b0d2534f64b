/*
 * Sets the status bar over viewTop and the title, then handles two click targets through one
 * onViewClicked whose switch on the view id picks the action.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.servertool.ServerH5Activity;
import com.privitor.sign.util.DeviceUtil;
import com.thl.thl_advertlibrary.config.AdvertConfig;

/**
 * Customer service: the row opens the chat page when AdvertConfig.freeTimeModel is set, and a QQ
 * chat otherwise.
 */
public class ServiceActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int initView() {
        return R.layout.activity_service;
    }

    @Override
    protected void initData() {
        setStatusBar(this, viewTop, true, true);
        tvTitle.setText("联系客服");
    }

    /**
     * Both ids share this handler; any other id falls through the switch and does nothing.
     */
    @OnClick({R.id.iv_back, R.id.ll_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back only finishes the screen; no result is set.
                finish();
                break;
            case R.id.ll_service:
                // AdvertConfig.freeTimeModel is read at each tap, so the choice follows its
                // current value.
                if (AdvertConfig.freeTimeModel != null) {
                    startActivity(new Intent(this, ServerH5Activity.class));
                } else {
                    DeviceUtil.goToQQ();
                }
                break;
        }
    }
}
