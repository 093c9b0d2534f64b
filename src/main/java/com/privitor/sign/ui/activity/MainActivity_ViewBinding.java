/*
 * Connects MainActivity's annotated fields and its click handler to the inflated layout. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each
 * view by id, stores it in the activity's field, and gives every tab container a listener that
 * forwards clicks to onViewClicked. unbind reverses this by clearing every bound field and
 * listener, and throws if called a second time.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MainActivity target;

  /**
   * Tab containers kept here so unbind can detach their click listeners after the activity's own
   * fields have been cleared.
   */
  private View homeTabView;
  private View classicTabView;
  private View customTabView;
  private View webTabView;
  private View myTabView;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Shared holder: each container is looked up once, then cast into the activity's field and
    // given its listener through the same reference.
    View view;
    target.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.ivTabHome = Utils.findRequiredViewAsType(source, R.id.iv_tab_home, "field 'ivTabHome'", ImageView.class);
    target.tvTabHome = Utils.findRequiredViewAsType(source, R.id.tv_tab_home, "field 'tvTabHome'", TextView.class);
    // The description names both the field and the method, so a missing view reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.ll_tab_home, "field 'llTabHome' and method 'onViewClicked'");
    target.llTabHome = Utils.castView(view, R.id.ll_tab_home, "field 'llTabHome'", LinearLayout.class);
    homeTabView = view;
    // DebouncingOnClickListener filters rapid repeated clicks across bound views, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTabClassic = Utils.findRequiredViewAsType(source, R.id.iv_tab_classic, "field 'ivTabClassic'", ImageView.class);
    target.tvTabClassic = Utils.findRequiredViewAsType(source, R.id.tv_tab_classic, "field 'tvTabClassic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_classic, "field 'llTabClassic' and method 'onViewClicked'");
    target.llTabClassic = Utils.castView(view, R.id.ll_tab_classic, "field 'llTabClassic'", LinearLayout.class);
    classicTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTabCustom = Utils.findRequiredViewAsType(source, R.id.iv_tab_custom, "field 'ivTabCustom'", ImageView.class);
    target.tvTabCustom = Utils.findRequiredViewAsType(source, R.id.tv_tab_custom, "field 'tvTabCustom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_custom, "field 'llTabCustom' and method 'onViewClicked'");
    target.llTabCustom = Utils.castView(view, R.id.ll_tab_custom, "field 'llTabCustom'", LinearLayout.class);
    customTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTabWeb = Utils.findRequiredViewAsType(source, R.id.iv_tab_web, "field 'ivTabWeb'", ImageView.class);
    target.tvTabWeb = Utils.findRequiredViewAsType(source, R.id.tv_tab_web, "field 'tvTabWeb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_web, "field 'llTabWeb' and method 'onViewClicked'");
    target.llTabWeb = Utils.castView(view, R.id.ll_tab_web, "field 'llTabWeb'", LinearLayout.class);
    webTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTabMy = Utils.findRequiredViewAsType(source, R.id.iv_tab_my, "field 'ivTabMy'", ImageView.class);
    target.tvTabMy = Utils.findRequiredViewAsType(source, R.id.tv_tab_my, "field 'tvTabMy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tab_my, "field 'llTabMy' and method 'onViewClicked'");
    target.llTabMy = Utils.castView(view, R.id.ll_tab_my, "field 'llTabMy'", LinearLayout.class);
    myTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flFragment = null;
    target.viewLine = null;
    target.ivTabHome = null;
    target.tvTabHome = null;
    target.llTabHome = null;
    target.ivTabClassic = null;
    target.tvTabClassic = null;
    target.llTabClassic = null;
    target.ivTabCustom = null;
    target.tvTabCustom = null;
    target.llTabCustom = null;
    target.ivTabWeb = null;
    target.tvTabWeb = null;
    target.llTabWeb = null;
    target.ivTabMy = null;
    target.tvTabMy = null;
    target.llTabMy = null;
    target.llTab = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, each of
    // which holds the activity through target.
    homeTabView.setOnClickListener(null);
    homeTabView = null;
    classicTabView.setOnClickListener(null);
    classicTabView = null;
    customTabView.setOnClickListener(null);
    customTabView = null;
    webTabView.setOnClickListener(null);
    webTabView = null;
    myTabView.setOnClickListener(null);
    myTabView = null;
  }
}
