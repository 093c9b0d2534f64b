/*
 * Connects SignDetailActivity's annotated fields and click handlers to the views of its layout.
 * The constructor looks up each required view by id and assigns it to the activity's fields.
 * Clicks on iv_back, ll_kefu, ll_share and bt_confirm are routed through DebouncingOnClickListener
 * to onButtonClick. The four clickable views are also kept here so unbind can detach their
 * listeners. unbind then nulls every bound field, which is what the activity's null checks on its
 * view fields guard against.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.stx.xhb.xbanner.XBanner;

public class SignDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private SignDetailActivity target;

    /**
     * Held only so unbind can remove its click listener. iv_back is the one view bound both as a
     * field and for clicks.
     */
    private View ivBackView;
    private View llKefuView;
    private View llShareView;
    private View btConfirmView;

    public SignDetailActivity_ViewBinding(SignDetailActivity target) {
        // Without an explicit source, views are looked up in the window's decor view, so this
        // constructor must run after the content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    public SignDetailActivity_ViewBinding(final SignDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class, and the quoted text names the field in that error. The activity's
        // fields are assigned directly from this class, so they cannot be private.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'mWebView'", WebView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tv_goods_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_price, "field 'tv_goods_price'", TextView.class);
        target.tv_goods_origin_price = Utils.findRequiredViewAsType(source, R.id.tv_goods_origin_price, "field 'tv_goods_origin_price'", TextView.class);
        target.tv_sales_volume = Utils.findRequiredViewAsType(source, R.id.tv_sales_volume, "field 'tv_sales_volume'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
        target.mView_top = Utils.findRequiredView(source, R.id.view_top, "field 'mView_top'");
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onButtonClick'");
        target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does
        // not run onButtonClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", StandardGSYVideoPlayer.class);
        target.rg_show = Utils.findRequiredViewAsType(source, R.id.rg_show, "field 'rg_show'", RadioGroup.class);
        target.ll_postage_price = Utils.findRequiredViewAsType(source, R.id.ll_postage_price, "field 'll_postage_price'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_kefu, "method 'onButtonClick'");
        llKefuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share, "method 'onButtonClick'");
        llShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onButtonClick'");
        btConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SignDetailActivity target = this.target;
        // A second call throws at once instead of failing later on the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.tvGoodsName = null;
        target.tv_goods_price = null;
        target.tv_goods_origin_price = null;
        target.tv_sales_volume = null;
        target.banner = null;
        target.mView_top = null;
        target.iv_back = null;
        target.tv_title = null;
        target.videoplayer = null;
        target.rg_show = null;
        target.ll_postage_price = null;

        // Each listener is removed before its reference is dropped, so the views no longer hold
        // callbacks into the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llKefuView.setOnClickListener(null);
        llKefuView = null;
        llShareView.setOnClickListener(null);
        llShareView = null;
        btConfirmView.setOnClickListener(null);
        btConfirmView = null;
    }
}
