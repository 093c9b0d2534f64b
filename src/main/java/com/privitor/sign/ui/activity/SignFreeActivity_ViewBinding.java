/*
 * Binds SignFreeActivity's top spacer, title, text input and result text, plus seven click
 * targets: back, the free and save buttons, and four share rows. Each click target is stored both
 * in an activity field and here, and all seven forward the clicked view to onViewClicked, so the
 * activity tells them apart by id. unbind clears the eleven activity fields first, then detaches
 * and drops the seven listeners.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

/**
 * Binds SignFreeActivity's views. Every click target calls onViewClicked with the clicked view.
 */
public class SignFreeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind, which is how a repeated unbind is
   * detected.
   */
  private SignFreeActivity target;

  /**
   * The seven listener fields mirror the click targets one to one, so unbind can still reach each
   * view after the activity's fields are cleared.
   */
  private View ivBackView;

  private View btFreeView;

  private View btSaveView;

  private View llShareQqView;

  private View llShareQqzoneView;

  private View llShareFriView;

  private View llShareWxView;

  public SignFreeActivity_ViewBinding(SignFreeActivity target) {
    // Uses the decor view as the search root, so this overload needs setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  public SignFreeActivity_ViewBinding(final SignFreeActivity target, View source) {
    this.target = target;

    View view;
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    // One lookup serves both the field and the listener; castView checks that the view is an
    // ImageView and throws if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Fields without a click handler are fetched with findRequiredViewAsType, which finds and
    // type-checks them in one step.
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_free, "field 'btFree' and method 'onViewClicked'");
    target.btFree = Utils.castView(view, R.id.bt_free, "field 'btFree'", Button.class);
    btFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSignResult = Utils.findRequiredViewAsType(source, R.id.tv_sign_result, "field 'tvSignResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_qq, "field 'llShareQq' and method 'onViewClicked'");
    target.llShareQq = Utils.castView(view, R.id.ll_share_qq, "field 'llShareQq'", LinearLayout.class);
    llShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field keeps the name ll_share_qqzone as declared in the activity, and the message string
    // repeats it so a missing id names the right field.
    view = Utils.findRequiredView(source, R.id.ll_share_qqzone, "field 'll_share_qqzone' and method 'onViewClicked'");
    target.ll_share_qqzone = Utils.castView(view, R.id.ll_share_qqzone, "field 'll_share_qqzone'", LinearLayout.class);
    llShareQqzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_fri, "field 'llShareFri' and method 'onViewClicked'");
    target.llShareFri = Utils.castView(view, R.id.ll_share_fri, "field 'llShareFri'", LinearLayout.class);
    llShareFriView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last share row; like the others it forwards its own view, not a fixed id.
    view = Utils.findRequiredView(source, R.id.ll_share_wx, "field 'llShareWx' and method 'onViewClicked'");
    target.llShareWx = Utils.castView(view, R.id.ll_share_wx, "field 'llShareWx'", LinearLayout.class);
    llShareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignFreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, eleven in all, in the order they were
    // bound.
    target.viewTop = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.etInputContent = null;
    target.btFree = null;
    target.tvSignResult = null;
    target.btSave = null;
    target.llShareQq = null;
    target.ll_share_qqzone = null;
    target.llShareFri = null;
    target.llShareWx = null;

    // Each listener is removed before its reference is dropped; dropping the reference alone would
    // leave the view calling into target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btFreeView.setOnClickListener(null);
    btFreeView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
    llShareQqView.setOnClickListener(null);
    llShareQqView = null;
    llShareQqzoneView.setOnClickListener(null);
    llShareQqzoneView = null;
    llShareFriView.setOnClickListener(null);
    llShareFriView = null;
    llShareWxView.setOnClickListener(null);
    llShareWxView = null;
  }
}
