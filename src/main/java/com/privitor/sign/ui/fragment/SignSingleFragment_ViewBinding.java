/*
 * Sets SignSingleFragment's three view fields from its inflated layout and clears them again.
 * unbind nulls the fields and drops the target, so a second call throws IllegalStateException.
 * This nulling is why the fragment checks banner for null in onResume and onPause.
 */
package com.privitor.sign.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privitor.sign.R;
import com.stx.xhb.xbanner.XBanner;

public class SignSingleFragment_ViewBinding implements Unbinder {
  private SignSingleFragment target;

  public SignSingleFragment_ViewBinding(SignSingleFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view is of another
    // type.
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
  }

  @Override
  public void unbind() {
    SignSingleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_refresh_layout = null;
    target.recycler_view = null;
    target.banner = null;
  }
}
