/*
 * Shows the about screen: the title, the app's version name from PackageUtil, and, when the shared
 * AdvertConfig.freeTimeModel has a non-empty filing code, a tappable line that opens that code's
 * lookup URL in a web page activity. The back arrow closes the screen. The two agreement links
 * each start UserAgreementActivity with a different "title" extra.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.util.PackageUtil;
import com.thl.thl_advertlibrary.activity.Fhad_WebPageActivity;
import com.thl.thl_advertlibrary.config.AdvertConfig;

public class AboutUsActitivy extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_agreement_private)
    TextView tv_agreement_private;
    @BindView(R.id.tv_agreement_user)
    TextView tv_agreement_user;
    @BindView(R.id.tv_version_code)
    TextView tv_version_code;
    @BindView(R.id.tvRecordName)
    TextView tvRecordName;

    @Override
    protected int initView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initData() {
        setStatusBar(this, viewTop, true, true);
        tvTitle.setText("关于我们");
        tv_version_code.setText("版本号:" + PackageUtil.getInstance().getVersionName());
        // The null check and the empty check must both pass. If they don't, tvRecordName keeps its
        // layout text and gets no click listener, so tapping it does nothing.
        if (AdvertConfig.freeTimeModel != null && !TextUtils.isEmpty(AdvertConfig.freeTimeModel.getF_BeianCode())) {
            tvRecordName.setText("备案号：" + AdvertConfig.freeTimeModel.getF_BeianCode() + " >");
            tvRecordName.setOnClickListener(view -> {
                // freeTimeModel is read again when the tap happens, not captured here. The URL
                // used is whatever the shared config holds at that moment, and a null URL makes
                // the tap a no-op.
                if (AdvertConfig.freeTimeModel.getF_BeianUrl() != null) {
                    Fhad_WebPageActivity.openActivity(this, AdvertConfig.freeTimeModel.getF_BeianUrl(), "备案号查询");
                }
            });
        }

    }

    /**
     * One handler serves three views, and the view id picks the branch. Both agreement branches
     * open the same activity and differ only in the "title" extra.
     */
    @OnClick({R.id.iv_back, R.id.tv_agreement_private, R.id.tv_agreement_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_agreement_private:
                Intent intent = new Intent(this, UserAgreementActivity.class);
                intent.putExtra("title", "隐私协议");
                startActivity(intent);
                break;
            case R.id.tv_agreement_user:
                Intent intent1 = new Intent(this, UserAgreementActivity.class);
                intent1.putExtra("title", "用户协议");
                startActivity(intent1);
                break;
        }
    }
}
