/*
 * Wires HomeFragment to its layout. The constructor looks up each bound id in source, casts it to
 * the field's type, and attaches a DebouncingOnClickListener forwarding to onViewClicked on the
 * five clickable views. Those five views are also kept in this object's own fields so unbind can
 * detach their listeners. unbind nulls target first, so a second call throws
 * IllegalStateException; it then clears every fragment field and listener.
 */
package com.privitor.sign.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;
import com.stx.xhb.xbanner.XBanner;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null.
     */
    private HomeFragment target;

    /**
     * Views that carry click listeners, stored so unbind can remove them; each is set in the
     * constructor and cleared in unbind.
     */
    private View view7f0a0157;
    private View view7f0a0170;
    private View view7f0a012e;
    private View view7f0a0127;
    private View view7f0a0131;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from source, and the quoted text names the
        // field in that error.
        target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
        target.recyclerviewToday = Utils.findRequiredViewAsType(source, R.id.recyclerview_today, "field 'recyclerviewToday'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // One local view is looked up once and reused for the cast field, the stored reference and
        // the listener, so all three refer to the same instance.
        view = Utils.findRequiredView(source, R.id.ll_go_sign_type, "field 'll_go_sign_type' and method 'onViewClicked'");
        target.ll_go_sign_type = Utils.castView(view, R.id.ll_go_sign_type, "field 'll_go_sign_type'", LinearLayout.class);
        view7f0a0157 = view;
        // DebouncingOnClickListener ignores taps that arrive too close together, so a quick double
        // tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sign_free, "field 'llSignFree' and method 'onViewClicked'");
        target.llSignFree = Utils.castView(view, R.id.ll_sign_free, "field 'llSignFree'", LinearLayout.class);
        view7f0a0170 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerviewType = Utils.findRequiredViewAsType(source, R.id.recyclerview_type, "field 'recyclerviewType'", RecyclerView.class);
        target.recyclerviewHeart = Utils.findRequiredViewAsType(source, R.id.recyclerview_heart, "field 'recyclerviewHeart'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_sign, "field 'iv_sign' and method 'onViewClicked'");
        target.iv_sign = Utils.castView(view, R.id.iv_sign, "field 'iv_sign'", ImageView.class);
        view7f0a012e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_goods, "field 'iv_goods' and method 'onViewClicked'");
        target.iv_goods = Utils.castView(view, R.id.iv_goods, "field 'iv_goods'", ImageView.class);
        view7f0a0127 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_small_program, "field 'iv_small_program' and method 'onViewClicked'");
        target.iv_small_program = Utils.castView(view, R.id.iv_small_program, "field 'iv_small_program'", ImageView.class);
        view7f0a0131 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Guards against a second unbind, which would otherwise dereference the nulled fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewTop = null;
        target.banner = null;
        target.recyclerviewToday = null;
        target.swipeRefreshLayout = null;
        target.ll_go_sign_type = null;
        target.llSignFree = null;
        target.recyclerviewType = null;
        target.recyclerviewHeart = null;
        target.iv_sign = null;
        target.iv_goods = null;
        target.iv_small_program = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer keep the fragment reachable.
        view7f0a0157.setOnClickListener(null);
        view7f0a0157 = null;
        view7f0a0170.setOnClickListener(null);
        view7f0a0170 = null;
        view7f0a012e.setOnClickListener(null);
        view7f0a012e = null;
        view7f0a0127.setOnClickListener(null);
        view7f0a0127 = null;
        view7f0a0131.setOnClickListener(null);
        view7f0a0131 = null;
    }
}
