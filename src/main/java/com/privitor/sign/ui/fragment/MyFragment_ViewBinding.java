/*
 * Wires MyFragment to its inflated layout: the constructor looks up each required view by id,
 * stores it in the fragment's fields, and sets debounced click listeners that forward every tap to
 * onViewClicked. Views that are only clickable and have no field in the fragment are still kept
 * here, because unbind needs them to remove their listeners. unbind reverses all of this once and
 * clears the fragment's view fields, so the fragment must not touch them afterwards.
 */
package com.privitor.sign.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks this binding as already
   * released.
   */
  private MyFragment target;

  /**
   * The clickable views are kept here so unbind can detach their listeners, including rows the
   * fragment has no field for.
   */
  private View tvUserCancleView;
  private View llShareView;
  private View llUserTopView;
  private View llMyOrderView;
  private View llQqServiceView;
  private View llAdviceView;
  private View llCheckVersionView;
  private View btLoginOutView;
  private View fpAsWithdrawView;
  private View llClearCacheView;
  private View llRecordView;
  private View llCommonQuestionView;
  private View llAboutUsView;

  /**
   * Every lookup is "required": ButterKnife throws if the id is missing from source, naming the
   * field or method given in the description string.
   */
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // The view is looked up once and then cast, because the same view both fills a field and
    // receives a click listener.
    view = Utils.findRequiredView(source, R.id.tv_user_cancle, "field 'tv_user_cancle' and method 'onViewClicked'");
    target.tv_user_cancle = Utils.castView(view, R.id.tv_user_cancle, "field 'tv_user_cancle'", TextView.class);
    tvUserCancleView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so one quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'onViewClicked'");
    target.ll_share = Utils.castView(view, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_top, "field 'llUserTop' and method 'onViewClicked'");
    target.llUserTop = Utils.castView(view, R.id.ll_user_top, "field 'llUserTop'", LinearLayout.class);
    llUserTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_order, "field 'llMyOrder' and method 'onViewClicked'");
    target.llMyOrder = Utils.castView(view, R.id.ll_my_order, "field 'llMyOrder'", LinearLayout.class);
    llMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq_service, "field 'llQqService' and method 'onViewClicked'");
    target.llQqService = Utils.castView(view, R.id.ll_qq_service, "field 'llQqService'", LinearLayout.class);
    llQqServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_advice, "field 'llAdvice' and method 'onViewClicked'");
    target.llAdvice = Utils.castView(view, R.id.ll_advice, "field 'llAdvice'", LinearLayout.class);
    llAdviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_version, "field 'llCheckVersion' and method 'onViewClicked'");
    target.llCheckVersion = Utils.castView(view, R.id.ll_check_version, "field 'llCheckVersion'", LinearLayout.class);
    llCheckVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_login_out, "field 'bt_login_out' and method 'onViewClicked'");
    target.bt_login_out = Utils.castView(view, R.id.bt_login_out, "field 'bt_login_out'", Button.class);
    btLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fp_as_withdraw, "field 'fp_as_withdraw' and method 'onViewClicked'");
    target.fp_as_withdraw = Utils.castView(view, R.id.fp_as_withdraw, "field 'fp_as_withdraw'", LinearLayout.class);
    fpAsWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four are bound as fields only; their click handlers come from MyFragment.initData, so
    // they need no listener or entry in unbind.
    target.ll_userUrl = Utils.findRequiredViewAsType(source, R.id.ll_userUrl, "field 'll_userUrl'", LinearLayout.class);
    target.ll_privateUrl = Utils.findRequiredViewAsType(source, R.id.ll_privateUrl, "field 'll_privateUrl'", LinearLayout.class);
    target.lluserManifestUrl = Utils.findRequiredViewAsType(source, R.id.lluserManifestUrl, "field 'lluserManifestUrl'", LinearLayout.class);
    target.lluserManifestShareUrl = Utils.findRequiredViewAsType(source, R.id.lluserManifestShareUrl, "field 'lluserManifestShareUrl'", LinearLayout.class);
    // This row and the ones below have no field in the fragment; they are bound only so their
    // clicks reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
    llClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record, "method 'onViewClicked'");
    llRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Routed to onViewClicked like the other rows; what happens then depends on the fragment's
    // switch.
    view = Utils.findRequiredView(source, R.id.ll_common_question, "method 'onViewClicked'");
    llCommonQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onViewClicked'");
    llAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second unbind call fails fast instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    // The fragment's view fields become null, so fragment code must not touch them after
    // unbinding.
    target.tvUserName = null;
    target.tv_user_cancle = null;
    target.ivUserIcon = null;
    target.ll_share = null;
    target.llUserTop = null;
    target.llMyOrder = null;
    target.llQqService = null;
    target.llAdvice = null;
    target.llCheckVersion = null;
    target.bt_login_out = null;
    target.fp_as_withdraw = null;
    target.ll_userUrl = null;
    target.ll_privateUrl = null;
    target.lluserManifestUrl = null;
    target.lluserManifestShareUrl = null;

    // Each stored view has its listener removed before the reference is dropped, so views that
    // outlive the binding can no longer call back into the fragment.
    tvUserCancleView.setOnClickListener(null);
    tvUserCancleView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llUserTopView.setOnClickListener(null);
    llUserTopView = null;
    llMyOrderView.setOnClickListener(null);
    llMyOrderView = null;
    llQqServiceView.setOnClickListener(null);
    llQqServiceView = null;
    llAdviceView.setOnClickListener(null);
    llAdviceView = null;
    llCheckVersionView.setOnClickListener(null);
    llCheckVersionView = null;
    btLoginOutView.setOnClickListener(null);
    btLoginOutView = null;
    fpAsWithdrawView.setOnClickListener(null);
    fpAsWithdrawView = null;
    llClearCacheView.setOnClickListener(null);
    llClearCacheView = null;
    llRecordView.setOnClickListener(null);
    llRecordView = null;
    llCommonQuestionView.setOnClickListener(null);
    llCommonQuestionView = null;
    llAboutUsView.setOnClickListener(null);
    llAboutUsView = null;
  }
}
