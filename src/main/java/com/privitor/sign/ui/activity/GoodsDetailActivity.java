/*
 * Loads one goods record from the server when the screen is set up, fills in the picture, name,
 * price and sales count, and keeps the record in model for the buy button. The request runs on an
 * io thread and reports on the main thread, with a progress dialog shown at subscribe and hidden
 * on failure or completion. Clicks on back, customer service and buy all pass through
 * onViewClicked; buying needs both a loaded model and a logged-in user.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.GoodsDetailModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.servertool.ServerH5Activity;
import com.privitor.sign.ui.fragment.GoodsSelectDialogFragment;
import com.privitor.sign.util.DeviceUtil;
import com.privitor.sign.util.ToastUtil;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Detail of one goods item (a seal) keyed by the "goods_id" extra; its buy button opens the
 * goods sheet (GoodsSelectDialogFragment) once the detail has arrived and the user is logged in.
 */
public class GoodsDetailActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_goods_pic)
    ImageView ivGoodsPic;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_sales_volume)
    TextView tvSalesVolume;

    /**
     * Null until a successful response with data arrives; bt_confirm checks it before opening the
     * goods sheet.
     */
    GoodsDetailModel model;

    @Override
    protected int initView() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initData() {
        setStatusBar(this, viewTop, true, true);
        tvTitle.setText("商品详情");
        // A missing goods_id extra falls back to 0, which is still sent as the id.
        RetrofitHelper.getInstance().getGoodsDetail(getIntent().getIntExtra("goods_id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<GoodsDetailModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        MyApplication.getContext().showProgress(GoodsDetailActivity.this, "正在查询商品详情", true);
                    }

                    @Override
                    public void success(BaseModel<GoodsDetailModel> response) {
                        // A success without data only shows a toast; model stays null, so the buy
                        // button keeps refusing.
                        if (response.getData() != null) {
                            showGoods(response.getData());
                        } else {
                            ToastUtil.showToastShort("商品信息为空");
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        // Hidden here too, since an RxJava stream that fails does not reach
                        // onComplete.
                        MyApplication.getContext().hideProgress();
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }

    private void showGoods(GoodsDetailModel goods) {
        model = goods;
        // The model is stored first; drawing is then skipped if the response arrives after the
        // screen was destroyed or its views were unbound.
        if (isDestroyed() || tvGoodsName == null) return;
        Glide.with(this).load(goods.getCover()).into(ivGoodsPic);
        tvGoodsName.setText(goods.getGoods_name());
        // The price is turned into a string and passed to the num_of_money format resource, so a
        // price of 9.9 arrives as the argument "9.9".
        tvGoodsPrice.setText(getString(R.string.num_of_money, goods.getPrice() + ""));
        tvSalesVolume.setText("已售出" + goods.getSales_num());
    }

    @OnClick({R.id.iv_back, R.id.ll_kefu, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_kefu:
                // The chat page is used only while AdvertConfig.freeTimeModel is set; otherwise
                // DeviceUtil.goToQQ is called.
                if (AdvertConfig.freeTimeModel != null) {
                    startActivity(new Intent(this, ServerH5Activity.class));
                } else {
                    DeviceUtil.goToQQ();
                }
                break;
            case R.id.bt_confirm:
                if (model == null) {
                    ToastUtil.showToastShort("商品信息为空");
                } else if (MyApplication.getContext().isLogin()) {
                    GoodsSelectDialogFragment.show(this, model);
                } else {
                    // When not logged in, setUserLogout is called with this activity and false
                    // before the prompt toast, and the goods sheet is not shown.
                    MyApplication.getContext().setUserLogout(this, false);
                    ToastUtil.showToastLong("亲，请注册登录后再下单购买哦");
                }
                break;
        }
    }
}
