/*
 * Sets the status bar and title, then puts a new SignTypeFragment into fl_fragment; the back
 * button finishes the screen.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.ui.fragment.SignTypeFragment;

/**
 * "全部分类": hosts SignTypeFragment (type list on the left, the chosen type's page beside it).
 */
public class SignTypeActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int initView() {
        return R.layout.activity_sign_type;
    }

    @Override
    protected void initData() {
        setStatusBar(this, viewTop, true, true);
        tvTitle.setText("全部分类");
        // replace drops whatever fragment is already in fl_fragment, and commitAllowingStateLoss
        // commits even after the state was saved, where commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, new SignTypeFragment()).commitAllowingStateLoss();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
