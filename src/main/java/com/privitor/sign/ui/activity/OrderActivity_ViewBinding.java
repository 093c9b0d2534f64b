/*
 * Connects OrderActivity's fields to the views of its inflated layout and sends clicks on the back
 * icon and the go-home button to onViewClicked; unbind undoes all of it. Each lookup is required,
 * so a missing view raises an error that names the field or method. The two clicked views are kept
 * in fields so that unbind can remove their listeners.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  private View view2131362078;

  private View view2131361887;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set.
   */
  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.llViewTop = Utils.findRequiredViewAsType(source, R.id.ll_view_top, "field 'llViewTop'", LinearLayout.class);
    // The back icon is both a bound field and a click target. It is looked up once, then cast for
    // the field and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131362078 = view;
    // DebouncingOnClickListener ignores clicks that come too soon after an accepted one, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.recyclerviewOrder = Utils.findRequiredViewAsType(source, R.id.recyclerview_order, "field 'recyclerviewOrder'", RecyclerView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    // bt_go_home has no field in the activity; only its listener is wired, and the view is kept
    // here so the listener can be removed later.
    view = Utils.findRequiredView(source, R.id.bt_go_home, "method 'onViewClicked'");
    view2131361887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OrderActivity target = this.target;
    // A second unbind is rejected, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.llViewTop = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.recyclerviewOrder = null;
    target.ll_no_data = null;
    target.refresh = null;
    target.tv_notice = null;

    view2131362078.setOnClickListener(null);
    view2131362078 = null;
    view2131361887.setOnClickListener(null);
    view2131361887 = null;
  }
}
