/*
 * Binds SignTypeActivity's top spacer and title, and makes the back button call its no-argument
 * onViewClicked; the back view itself is not stored on the activity.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class SignTypeActivity_ViewBinding implements Unbinder {
  private SignTypeActivity target;

  /**
   * Only held so unbind can remove the listener.
   */
  private View ivBackView;

  public SignTypeActivity_ViewBinding(SignTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignTypeActivity_ViewBinding(final SignTypeActivity target, View source) {
    this.target = target;

    View view;
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored because the handler takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignTypeActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.tvTitle = null;

    // Leaves the back view without a click handler.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
