package com.privitor.sign.servertool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Sets up a WebView for the app's pages: JavaScript and storage on, http(s) links stay in the
 * view, other schemes (QQ, tel, market) go to the system, the progress bar follows the load, and
 * on ServerH5Activity a file input opens the picker with request code 1, whose result that
 * activity hands to mUploadCallbackAboveL.
 */
public class WebViewTool {

    private ProgressBar mProgressBar;

    public WebViewTool setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
        return this;
    }

    /**
     * @param userAgent every caller passes "", so the WebView keeps its own user agent
     */
    public void setUrl(String url, WebView webView, String userAgent) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) return false;
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar == null) return;
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only ServerH5Activity hands the picked files back.
                if (!(view.getContext() instanceof ServerH5Activity)) return false;
                ServerH5Activity.mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
                ((Activity) view.getContext()).startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
                return true;
            }
        });
        webView.loadUrl(url);
    }
}
