/*
 * Connects OrderConfirmActivity's annotated fields and click handler to views of its layout. The
 * constructor finds each view by id in the source view, checks its type, and stores it in the
 * activity's matching field. Three views get click listeners that all forward to onViewClicked,
 * which tells them apart by id. unbind nulls every field and listener, and can run only once per
 * binding.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privitor.sign.R;

public class OrderConfirmActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used there to detect a second call.
     */
    private OrderConfirmActivity target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View view7f0a011e;
    private View view7f0a0297;
    private View view7f0a0158;

    public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
        // The one-argument form binds against the window's decor view, so the content layout must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the quoted text names the field and method
        // for that error message.
        target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView before assigning it.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f0a011e = view;
        // The debouncing listener ignores quick repeated clicks, so one tap cannot start two
        // actions, such as two payments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every bound click goes to the same handler, which switches on the view id.
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rbPayWeichat = Utils.findRequiredViewAsType(source, R.id.rb_pay_weichat, "field 'rbPayWeichat'", RadioButton.class);
        target.rbPayAli = Utils.findRequiredViewAsType(source, R.id.rb_pay_ali, "field 'rbPayAli'", RadioButton.class);
        target.rgPayType = Utils.findRequiredViewAsType(source, R.id.rg_pay_type, "field 'rgPayType'", RadioGroup.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_topay, "field 'tvTopay' and method 'onViewClicked'");
        target.tvTopay = Utils.castView(view, R.id.tv_topay, "field 'tvTopay'", TextView.class);
        view7f0a0297 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
        target.tv_goods_desc = Utils.findRequiredViewAsType(source, R.id.tv_goods_desc, "field 'tv_goods_desc'", TextView.class);
        target.iv_goods_pic = Utils.findRequiredViewAsType(source, R.id.iv_goods_pic, "field 'iv_goods_pic'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
        target.tv_area_detail = Utils.findRequiredViewAsType(source, R.id.tv_area_detail, "field 'tv_area_detail'", TextView.class);
        target.tv_address_price = Utils.findRequiredViewAsType(source, R.id.tv_address_price, "field 'tv_address_price'", TextView.class);
        // This row is both a field and a click target, so it goes through findRequiredView and
        // castView like the other two.
        view = Utils.findRequiredView(source, R.id.ll_goods_area, "field 'll_goods_area' and method 'onViewClicked'");
        target.ll_goods_area = Utils.castView(view, R.id.ll_goods_area, "field 'll_goods_area'", LinearLayout.class);
        view7f0a0158 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_address_price = Utils.findRequiredViewAsType(source, R.id.ll_address_price, "field 'll_address_price'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OrderConfirmActivity target = this.target;
        // A second unbind throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewTop = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.rbPayWeichat = null;
        target.rbPayAli = null;
        target.rgPayType = null;
        target.tvPrice = null;
        target.tvTopay = null;
        target.tv_goods_name = null;
        target.tv_goods_desc = null;
        target.iv_goods_pic = null;
        target.tv_name = null;
        target.tv_phone = null;
        target.tv_area = null;
        target.tv_area_detail = null;
        target.tv_address_price = null;
        target.ll_goods_area = null;
        target.ll_address_price = null;

        // Removing the listeners keeps the views from holding the activity through the inner
        // listener classes.
        view7f0a011e.setOnClickListener(null);
        view7f0a011e = null;
        view7f0a0297.setOnClickListener(null);
        view7f0a0297 = null;
        view7f0a0158.setOnClickListener(null);
        view7f0a0158 = null;
    }
}
