/*
 * Connects OrderDownloadActivity's fields to views in its layout and sends clicks on the back icon
 * and the goods button to onViewClicked. unbind clears the fields and listeners and may run only
 * once.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class OrderDownloadActivity_ViewBinding implements Unbinder {
  private OrderDownloadActivity target;

  private View ivBackView;

  private View tvGoGoodsView;

  public OrderDownloadActivity_ViewBinding(OrderDownloadActivity target) {
    // With no root given, the search runs over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDownloadActivity_ViewBinding(final OrderDownloadActivity target, View source) {
    this.target = target;

    target.rv_pics = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rv_pics'", RecyclerView.class);
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    View view;
    // The view is looked up once as a plain View so it can both fill the typed field and keep the
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so that unbind can detach the listener.
    ivBackView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_go_goods, "field 'tv_go_goods' and method 'onViewClicked'");
    target.tv_go_goods = Utils.castView(view, R.id.tv_go_goods, "field 'tv_go_goods'", TextView.class);
    tvGoGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDownloadActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_pics = null;
    target.viewTop = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tv_go_goods = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGoGoodsView.setOnClickListener(null);
    tvGoGoodsView = null;
  }
}
