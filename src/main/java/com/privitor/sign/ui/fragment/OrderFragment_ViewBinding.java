/*
 * Puts the order page's views into the fragment's fields by id and sends clicks on the go-home
 * button to onViewClicked. Utils.findRequiredView throws when an id is missing from the layout.
 * unbind clears the fields, removes the button's listener and releases the fragment; a second
 * unbind throws.
 */
package com.privitor.sign.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  /**
   * Kept only so unbind can take the click listener off this button again.
   */
  private View btGoHomeView;

  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.recyclerviewOrder = Utils.findRequiredViewAsType(source, R.id.recyclerview_order, "field 'recyclerviewOrder'", RecyclerView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_go_home, "method 'onViewClicked'");
    btGoHomeView = view;
    // The debouncing listener drops repeat taps that come in quick succession, so a double tap
    // posts GO_HOME once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.recyclerviewOrder = null;
    target.ll_no_data = null;
    target.refresh = null;
    target.tv_notice = null;

    // Removing the listener stops the button's view from holding the fragment through the
    // anonymous class.
    btGoHomeView.setOnClickListener(null);
    btGoHomeView = null;
  }
}
