/*
 * Looks up every view the activity declares, searching from the given source view; a missing view
 * or a wrong type makes the lookup throw, with the quoted field name in the message. The orders
 * button fills a field and also gets a click listener. The home button is used only for its click
 * and fills no field. Both listeners go through a debouncing listener that passes the clicked view
 * to onViewClicked. unbind runs once: it nulls the activity's view fields and removes both
 * listeners, so the views no longer hold the activity.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

/**
 * Binds OrderFinishActivity's views and routes both buttons to onViewClicked.
 */
public class OrderFinishActivity_ViewBinding implements Unbinder {
  private OrderFinishActivity target;

  private View btToOrdersView;

  private View btBackHomeView;

  public OrderFinishActivity_ViewBinding(OrderFinishActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OrderFinishActivity_ViewBinding(final OrderFinishActivity target, View source) {
    this.target = target;

    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tv_ready_finish = Utils.findRequiredViewAsType(source, R.id.tv_ready_finish, "field 'tv_ready_finish'", TextView.class);
    target.tvOrderDetail = Utils.findRequiredViewAsType(source, R.id.tv_order_detail, "field 'tvOrderDetail'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_to_orders, "field 'btToOrders' and method 'onViewClicked'");
    target.btToOrders = Utils.castView(view, R.id.bt_to_orders, "field 'btToOrders'", TextView.class);
    btToOrdersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is attached here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.bt_back_home, "method 'onViewClicked'");
    btBackHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderFinishActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvOrderNumber = null;
    target.tvPayType = null;
    target.tvOrderPrice = null;
    target.tv_ready_finish = null;
    target.tvOrderDetail = null;
    target.btToOrders = null;

    // The listeners are removed through the saved views, because bt_back_home has no field in the
    // activity to reach it by.
    btToOrdersView.setOnClickListener(null);
    btToOrdersView = null;
    btBackHomeView.setOnClickListener(null);
    btBackHomeView = null;
  }
}
