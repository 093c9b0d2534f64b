/*
 * Shows the web page given by getInstance's title and url arguments, sizing the top spacer with
 * Eyes and loading the url through WebViewTool with pbProgress.
 */
package com.privitor.sign.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.privitor.sign.R;
import com.privitor.sign.servertool.WebViewTool;
import com.privitor.sign.util.flyn.Eyes;

/**
 * The web tab: the configured page under its title, with a progress bar while it loads.
 */
public class HtmlFragment extends BaseFragment {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * initData calls getArguments() without a null check, so the fragment must be created here.
     */
    public static HtmlFragment getInstance(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        HtmlFragment fragment = new HtmlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int initView() {
        return R.layout.fragment_html;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Eyes.setViewHeight(getContext(), viewTop);
        // A missing title key yields null, which setText shows as empty text.
        tvTitle.setText(getArguments().getString("title"));
        new WebViewTool().setProgressBar(pbProgress).setUrl(getArguments().getString("url"), webView, "");
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super.onDestroyView, which unbinds the views.
        webView.destroy();
        super.onDestroyView();
    }
}
