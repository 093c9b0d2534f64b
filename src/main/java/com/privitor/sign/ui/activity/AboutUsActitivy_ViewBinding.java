/*
 * Binds AboutUsActitivy's annotated fields and its click handler. The constructor finds each view
 * by id under a root view, casts it to the field's type, and attaches debouncing listeners to the
 * back arrow and the two agreement links, all forwarding to onViewClicked. unbind nulls the
 * activity's view fields and detaches those listeners so the views are not held after teardown.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class AboutUsActitivy_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, and that null doubles as the "already cleared" marker.
   */
  private AboutUsActitivy target;

  /**
   * Kept apart from target's fields so unbind can still reach the view and remove its listener
   * after those fields are nulled.
   */
  private View ivBackView;

  private View tvAgreementPrivateView;

  private View tvAgreementUserView;

  @UiThread
  public AboutUsActitivy_ViewBinding(AboutUsActitivy target) {
    // Uses the window's decor view as root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUsActitivy_ViewBinding(final AboutUsActitivy target, View source) {
    this.target = target;

    View view;
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // findRequiredView throws if the id is absent. The description string names both the field and
    // the method that depend on it, and it is used only in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once instead of starting two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement_private, "field 'tv_agreement_private' and method 'onViewClicked'");
    target.tv_agreement_private = Utils.castView(view, R.id.tv_agreement_private, "field 'tv_agreement_private'", TextView.class);
    tvAgreementPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agreement_user, "field 'tv_agreement_user' and method 'onViewClicked'");
    target.tv_agreement_user = Utils.castView(view, R.id.tv_agreement_user, "field 'tv_agreement_user'", TextView.class);
    tvAgreementUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_version_code = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tv_version_code'", TextView.class);
    target.tvRecordName = Utils.findRequiredViewAsType(source, R.id.tvRecordName, "field 'tvRecordName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsActitivy target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tv_agreement_private = null;
    target.tv_agreement_user = null;
    target.tv_version_code = null;
    target.tvRecordName = null;

    // Listeners are removed through the saved view fields because the target's fields were already
    // nulled above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAgreementPrivateView.setOnClickListener(null);
    tvAgreementPrivateView = null;
    tvAgreementUserView.setOnClickListener(null);
    tvAgreementUserView = null;
  }
}
