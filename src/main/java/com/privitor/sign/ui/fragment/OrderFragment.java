/*
 * Shows the signed-in user's orders in a pull-to-refresh list under a notice sent by the server.
 * refreshData starts two separate requests: one fills the notice, the other the list. showOrders
 * then switches between the list and the no-data view. Each row's buttons depend on the order
 * status and lead to payment, cancel or delete (both through orderDel and then a list reload), the
 * download page or a logistics lookup. The notice and list callbacks check a bound view for null
 * first, since the views may be gone when a response arrives.
 */
package com.privitor.sign.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.internal.LinkedTreeMap;
import com.privitor.sign.R;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.LogisticsModel;
import com.privitor.sign.bean.OrderModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.config.MessageId;
import com.privitor.sign.helper.DialogMaker;
import com.privitor.sign.helper.PayDialogManager;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.ui.activity.LogisticsActivity;
import com.privitor.sign.ui.activity.OrderDownloadActivity;
import com.privitor.sign.util.CommonUtils;
import com.privitor.sign.util.ToastUtil;
import com.privitor.sign.util.flyn.Eyes;
import com.thl.thl_advertlibrary.dialog.InteractionAdvertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The order tab of MainActivity: OrderActivity's list (notice, pull to refresh, cancel/delete,
 * pay again, copy number, logistics, download) as a fragment. It reloads when the tab is shown
 * again and on messages 1/2 (paid) and 9 (logged in); message 4 (pay failed) shows the dialog.
 */
public class OrderFragment extends BaseFragment {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.recyclerview_order)
    RecyclerView recyclerviewOrder;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_notice)
    TextView tv_notice;

    /**
     * Created once in initData and kept for the fragment's life; showOrders hands it each
     * non-empty result.
     */
    private OrderAdapter mOrderAdapter;
    /**
     * Shown on a payment-failure message; isShowing is checked first so it never opens a second
     * time over itself.
     */
    private InteractionAdvertDialog mInteractionAdvertDialog;

    @Override
    protected int initView() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Eyes.setViewHeight(getContext(), viewTop);
        mInteractionAdvertDialog = new InteractionAdvertDialog(getActivity());
        // From here on eventMessage receives posted messages.
        EventBus.getDefault().register(this);
        mOrderAdapter = new OrderAdapter();
        // A RecyclerView lays out no rows without a layout manager, so it is set before the
        // adapter.
        recyclerviewOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerviewOrder.setAdapter(mOrderAdapter);
        // A swipe runs the same load as the first one. The spinner is stopped by the list
        // callbacks or by the logged-out branch.
        refresh.setOnRefreshListener(this::refreshData);
        refreshData();
    }

    /**
     * Reloads the notice and the list. Without a login there is nothing to ask for: the no-data
     * view shows.
     */
    private void refreshData() {
        // When logged out no callback will stop the spinner, so it is stopped here. The empty list
        // switches the page to the no-data view.
        if (!MyApplication.getContext().isLogin()) {
            refresh.setRefreshing(false);
            showOrders(new ArrayList<>());
            return;
        }
        requestNoticeData();
        requestOrderListData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // refresh is null until the views are bound, so a visibility change before that is
        // ignored. After binding, every return to this tab reloads.
        if (!hidden && refresh != null) refreshData();
    }

    private void requestNoticeData() {
        RetrofitHelper.getInstance().getSave()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<Object>>() {
                    @Override
                    public void success(BaseModel<Object> model) {
                        if (tv_notice == null) return;
                        // The data is declared as Object, so Gson gives back a LinkedTreeMap. The
                        // notice is its "save" entry, or null when there is no data.
                        String save = model.getData() != null ? ((LinkedTreeMap<String, String>) model.getData()).get("save") : null;
                        // An empty or missing entry falls back to the built-in notice text.
                        tv_notice.setText(TextUtils.isEmpty(save) ? "尊敬用户您好,签名视频只为您保存一个月,为了不影响您正常观看,请您尽快下载！" : save);
                    }
                });
    }

    private void showOrders(List<OrderModel> dataBeans) {
        // Example: 3 orders hide ll_no_data and show the list. 0 orders do the opposite and leave
        // the adapter's earlier rows in place, only hidden.
        ll_no_data.setVisibility(dataBeans.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerviewOrder.setVisibility(dataBeans.size() > 0 ? View.VISIBLE : View.GONE);
        if (dataBeans.size() > 0) mOrderAdapter.setNewData(dataBeans);
    }

    @OnClick(R.id.bt_go_home)
    public void onViewClicked() {
        // The empty-state button only posts GO_HOME; any response to it is left to the message's
        // subscribers.
        EventBus.getDefault().post(new EventBusMessage(MessageId.GO_HOME, null));
    }

    class OrderAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {

        OrderAdapter() {
            super(R.layout.item_order);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModel item) {
            View bt0 = helper.getView(R.id.bt_order_0);
            View bt1 = helper.getView(R.id.bt_order_1);
            // A recycled row may carry another status's look, so both buttons are reset first.
            bt0.setBackgroundResource(R.drawable.shape_app_theme_radio_20);
            bt1.setBackgroundResource(R.drawable.shape_app_theme_radio_20);
            bt0.setVisibility(View.VISIBLE);
            bt1.setVisibility(View.GONE);
            // Glide loads the product image into the row. The copy link puts the trade number on
            // the clipboard.
            Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_goods_pic));
            helper.getView(R.id.tv_copy).setOnClickListener(v -> CommonUtils.CopyToClipboard(mContext, item.getTrade_no()));
            // num_of_money formats show_price once; the same text is used in the price field and
            // in the total line.
            String price = mContext.getString(R.string.num_of_money, item.getShow_price());
            // The white text colour on bt_order_1 is set again on every bind because status 3
            // switches it to the theme colour.
            helper.setText(R.id.tv_order_number, "订单号:" + item.getTrade_no())
                    .setText(R.id.tv_goods_name, item.getTitle() + ":" + item.getDes())
                    .setText(R.id.tv_goods_others, TextUtils.isEmpty(item.getOption_str()) ? "" : "附加:" + item.getOption_str())
                    .setText(R.id.tv_finish_time, item.getOrder_time())
                    .setText(R.id.tv_order_price, price)
                    .setText(R.id.tv_num_price, "共1件商品， 合计: " + price)
                    .setTextColor(R.id.bt_order_1, getResources().getColor(R.color.white));
            // Status 1 awaits payment (pay or cancel). Status 2 is paid and in design (no
            // buttons). Status 3 is finished (download, plus logistics when there is postage).
            // Status 4 is closed (delete). Any other status keeps only the resets above.
            switch (item.getOrder_status()) {
                case 1:
                    bt1.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_order_status, "等待您的付款").setText(R.id.bt_order_1, "取消订单").setText(R.id.bt_order_0, "去支付");
                    // Cancelling uses the same confirm dialog and orderDel request as deleting a
                    // closed order.
                    bt1.setOnClickListener(v -> showDeleteDialog(item));
                    bt0.setOnClickListener(v -> new PayDialogManager(getActivity()).showPayDialogFromBottom(item));
                    break;
                case 2:
                    helper.setText(R.id.tv_order_status, "支付成功，签名设计中");
                    bt0.setVisibility(View.GONE);
                    break;
                case 3:
                    // Logistics only for an order that ships something (has_postage "1").
                    if ("1".equals(item.getHas_postage())) {
                        bt1.setVisibility(View.VISIBLE);
                        bt1.setBackgroundResource(R.drawable.shape_stroke_app_theme_radio_20);
                    }
                    helper.setText(R.id.tv_order_status, "签名设计完成").setText(R.id.bt_order_1, "查看物流")
                            .setTextColor(R.id.bt_order_1, getResources().getColor(R.color.app_theme_color)).setText(R.id.bt_order_0, "查看并下载");
                    // The download page gets the order id as the "order_id" string extra.
                    bt0.setOnClickListener(v -> startActivity(new Intent(mContext, OrderDownloadActivity.class).putExtra("order_id", item.getOrder_id())));
                    // order_id is a String in the model but getShipping takes an int, so it is
                    // parsed here.
                    bt1.setOnClickListener(v -> requestLogisticsData(Integer.parseInt(item.getOrder_id())));
                    break;
                case 4:
                    helper.setText(R.id.tv_order_status, "订单关闭").setText(R.id.bt_order_0, "删除订单");
                    bt0.setOnClickListener(v -> showDeleteDialog(item));
                    break;
            }
        }
    }

    private void showDeleteDialog(OrderModel item) {
        // The delete request is made from the dialog's click listener, so nothing is sent until
        // the user answers the dialog.
        DialogMaker.showAlterDialog(getContext(), "删除订单将无法恢复，请确认！", (dialog, which) -> requestDeleteOrder(item.getOrder_id()));
    }

    private void requestOrderListData() {
        // Each call replaces the adapter's rows through showOrders rather than adding to them.
        RetrofitHelper.getInstance().getOrderList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<OrderModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog opens when the request subscribes. It is closed by
                        // onComplete after success or by onFailed on error.
                        MyApplication.getContext().showProgress(getActivity(), "正在查询订单", true);
                    }

                    @Override
                    public void success(BaseModel<List<OrderModel>> model) {
                        // After the views are unbound, refresh is null and the result is dropped;
                        // onComplete still closes the progress dialog.
                        if (refresh == null) return;
                        // A null list is treated as empty, which shows the no-data view.
                        showOrders(model.getData() != null ? model.getData() : new ArrayList<>());
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        MyApplication.getContext().hideProgress();
                        // The spinner also stops on failure, with the same null guard as in
                        // success.
                        if (refresh != null) refresh.setRefreshing(false);
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }

    private void requestDeleteOrder(String order_id) {
        // The progress dialog opens before subscribing, and both callbacks close it.
        MyApplication.getContext().showProgress(getActivity(), "正在取消订单", true);
        RetrofitHelper.getInstance().orderDel(order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<Object>>() {
                    @Override
                    public void success(BaseModel<Object> model) {
                        MyApplication.getContext().hideProgress();
                        // Only the list is reloaded after a delete; the notice is left as it is.
                        requestOrderListData();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        MyApplication.getContext().hideProgress();
                        ToastUtil.showToastShort(e.getMessage());
                    }
                });
    }

    private void requestLogisticsData(int order_id) {
        // Same pattern as the delete request: progress first, then closed in both callbacks.
        MyApplication.getContext().showProgress(getActivity(), "正在查询物流", true);
        RetrofitHelper.getInstance().getShipping(order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<LogisticsModel>>() {
                    @Override
                    public void success(BaseModel<LogisticsModel> data) {
                        MyApplication.getContext().hideProgress();
                        // A successful response with no data opens nothing and shows a toast.
                        // Otherwise the model is passed to LogisticsActivity as the
                        // "LogisticsModel" extra.
                        if (data.getData() == null) ToastUtil.showToastShort("暂无物流信息");
                        else startActivity(new Intent(getContext(), LogisticsActivity.class).putExtra("LogisticsModel", data.getData()));
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        MyApplication.getContext().hideProgress();
                        ToastUtil.showToastShort(e.getMessage());
                    }
                });
    }

    /**
     * MAIN delivery runs this on the UI thread, which both branches need because they touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(EventBusMessage message) {
        int id = message.getMessageId();
        // WeChat or Alipay payment success, and login, all trigger a fresh notice and list.
        if (id == MessageId.WX_PAY_SUCCESS || id == MessageId.ALI_PAY_SUCCESS || id == MessageId.LOGIN_SUCCESS) refreshData();
        // The failure dialog appears only while this tab is resumed and visible, and never on top
        // of itself.
        if (id == MessageId.PAY_FAIL && isResumed() && !isHidden() && !mInteractionAdvertDialog.isShowing()) mInteractionAdvertDialog.show();
    }
}
