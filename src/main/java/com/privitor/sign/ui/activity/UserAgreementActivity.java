/*
 * Sets the title from the "title" extra, picks one of two URLConfig pages from it, and loads that
 * page in the WebView through WebViewTool, with pbProgress tracking the load.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.servertool.WebViewTool;
import com.privitor.sign.util.URLConfig;

/**
 * Shows the agreement named by the "title" extra: 用户协议 opens the user agreement, 隐私协议 and
 * 隐私政策 the privacy policy.
 */
public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    protected int initView() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initData() {
        setStatusBar(this, viewTop, true, true);
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // Only an exact match picks the user agreement; any other title, a missing one included,
        // loads the privacy page, and putting the literal first means a null title does not throw.
        String url = "用户协议".equals(title) ? URLConfig.userAgreementUrl : URLConfig.privacyUrl;
        new WebViewTool().setProgressBar(pbProgress).setUrl(url, webView, "");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; the null check covers a webView field that was never
        // bound or was already cleared.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
