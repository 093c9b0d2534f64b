/*
 * Puts the views from the HTML fragment's layout into its title, progress, web view and top-bar
 * fields, looking each up by id. Utils.findRequiredView throws at once when an id is missing from
 * the layout or has the wrong view type. unbind clears the same fields so the fragment no longer
 * holds the views.
 */
package com.privitor.sign.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class HtmlFragment_ViewBinding implements Unbinder {
  private HtmlFragment target;

  public HtmlFragment_ViewBinding(HtmlFragment target, View source) {
    this.target = target;

    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    HtmlFragment target = this.target;
    // A second unbind finds target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.tvTitle = null;
    target.pbProgress = null;
    target.webView = null;
  }
}
