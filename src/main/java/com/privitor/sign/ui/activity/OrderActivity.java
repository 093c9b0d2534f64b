/*
 * Lists orders fetched from the server in a pull-to-refresh RecyclerView, with a notice text
 * loaded by a separate request. initData sets up the adapter and starts both requests. Each
 * request does its network work on the io scheduler and delivers its result on the main thread,
 * where showOrders switches between the list and the empty view. The nested OrderAdapter picks
 * each row's status text and buttons from the order's status, and those buttons call back into the
 * activity to delete, pay, download or fetch logistics. Events on the default EventBus reload the
 * list after a payment success, show an advert dialog after a failed payment, or close the screen.
 */
package com.privitor.sign.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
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
import com.privitor.sign.util.CommonUtils;
import com.privitor.sign.util.ToastUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.thl.thl_advertlibrary.dialog.InteractionAdvertDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BaseActivity {


    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.ll_view_top)
    LinearLayout llViewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclerview_order)
    RecyclerView recyclerviewOrder;
    /**
     * Created in initData. showOrders hands it new data only when the server returns at least one
     * order.
     */
    private OrderAdapter mOrderAdapter;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Created once in initData and reused for every PAY_FAIL event, so the isShowing check can
     * stop a second copy from opening.
     */
    private InteractionAdvertDialog mInteractionAdvertDialog;
    /**
     * Filled by requestNoticeData with either the server's save text or the built-in default.
     */
    @BindView(R.id.tv_notice)
    TextView tv_notice;

    @Override
    protected int initView() {
        return R.layout.activity_order;
    }

    @Override
    protected void initData() {
        mInteractionAdvertDialog = new InteractionAdvertDialog(OrderActivity.this);
        // Registered so that eventMessage receives payment and navigation messages posted
        // elsewhere in the app.
        EventBus.getDefault().register(this);
        tvTitle.setText("我的订单");
        setStatusBar(this, viewTop, true, true);
        mOrderAdapter = new OrderAdapter();
        recyclerviewOrder.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewOrder.setAdapter(mOrderAdapter);
        // The list and notice requests run independently, and neither waits for the other.
        requestOrderListData();
        requestNoticeData();
        // A pull reloads both the notice and the list. The spinner is cleared when the list
        // request succeeds or fails.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestNoticeData();
                requestOrderListData();
            }
        });
    }

    /**
     * Reads the notice text from getSave. Only success is overridden here, so a failed request
     * leaves the notice as it was. A null data object, or a missing or empty "save" entry, falls
     * back to the default text.
     */
    private void requestNoticeData() {

        RetrofitHelper.getInstance().
                getSave().
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<Object>>() {
                    @Override
                    public void success(BaseModel<Object> response) {
                        CharSequence defaultInfo = "尊敬用户您好,签名视频只为您保存一个月,为了不影响您正常观看,请您尽快下载！";
                        if (response.getData() != null) {
                            // Gson stores a JSON object that is parsed into an Object-typed field
                            // as a LinkedTreeMap, which is why the data is cast to that type.
                            LinkedTreeMap<String, String> saveMap = (LinkedTreeMap<String, String>) response.getData();
                            tv_notice.setText(TextUtils.isEmpty(saveMap.get("save")) ? defaultInfo : saveMap.get("save"));
                        } else {
                            tv_notice.setText(defaultInfo);
                        }
                    }


                });
    }


    /**
     * Expects a non-null list. With an empty list the adapter keeps its previous rows but is
     * hidden, so only the no-data view is visible.
     */
    private void showOrders(List<OrderModel> dataBeans) {
        ll_no_data.setVisibility(dataBeans.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerviewOrder.setVisibility(dataBeans.size() > 0 ? View.VISIBLE : View.GONE);
        if (dataBeans.size() > 0) {
            mOrderAdapter.setNewData(dataBeans);
        }
    }

    /**
     * Both views close the screen. The go-home button first posts GO_HOME on the default EventBus
     * for other subscribers.
     */
    @OnClick({R.id.bt_go_home, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_go_home:
                EventBus.getDefault().post(new EventBusMessage(MessageId.GO_HOME, null));
                finish();
                break;
        }
    }


    /**
     * Binds one OrderModel to each item_order row. Rows are recycled, so every bind resets the
     * button backgrounds and replaces the click listeners. Statuses 1 to 4 each set the button
     * visibility and labels. Any other status gets only the shared texts and the reset
     * backgrounds.
     */
    public class OrderAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {

        public OrderAdapter() {
            super(R.layout.item_order);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderModel item) {
            // The reset has to come first because status 3 gives bt_order_1 an outlined
            // background, and a recycled row would otherwise keep that background.
            helper.getView(R.id.bt_order_1).setBackground(getResources().getDrawable(R.drawable.shape_app_theme_radio_20));
            helper.getView(R.id.bt_order_0).setBackground(getResources().getDrawable(R.drawable.shape_app_theme_radio_20));
            Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_goods_pic));
            // A new listener is set on every bind, so it captures this row's item and not the item
            // of an earlier bind.
            helper.getView(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtils.CopyToClipboard(OrderActivity.this, item.getTrade_no());
                }
            });

            // Both price texts format getShow_price through the num_of_money string resource. The
            // item count in the total line is fixed text.
            helper.setText(R.id.tv_order_number, "订单号:" + item.getTrade_no()).
                    setText(R.id.tv_goods_name, item.getTitle() + ":" + item.getDes()).
                    setText(R.id.tv_goods_others, TextUtils.isEmpty(item.getOption_str()) ? "" : "附加:" + item.getOption_str()).
                    setText(R.id.tv_finish_time, item.getOrder_time()).
                    setText(R.id.tv_order_price, mContext.getString(R.string.num_of_money, item.getShow_price())).
                    setText(R.id.tv_num_price,
                            "共1件商品， " +
                                    "合计: " + mContext.getString(R.string.num_of_money, item.getShow_price())
                    );
            // Status 1 means the order is awaiting payment. bt_order_1 is labelled as cancel but
            // goes through the same delete confirmation, and bt_order_0 opens the payment sheet
            // from the bottom.
            if (item.getOrder_status() == 1) {
                helper.getView(R.id.bt_order_1).setVisibility(View.VISIBLE);
                helper.getView(R.id.bt_order_0).setVisibility(View.VISIBLE);
                helper.
                        setText(R.id.tv_order_status, "等待您的付款").
                        setText(R.id.bt_order_1, "取消订单").
                        setTextColor(R.id.bt_order_1, mContext.getResources().getColor(R.color.white)).
                        setText(R.id.bt_order_0, "去支付");

                helper.getView(R.id.bt_order_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDleteDialog(item);
                    }
                });
                helper.getView(R.id.bt_order_0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PayDialogManager(OrderActivity.this).showPayDialogFromBottom(item);
                    }
                });
            } else if (item.getOrder_status() == 2) {
                // Status 2 means the order is paid and being worked on, so both buttons are
                // hidden.
                helper.setText(R.id.tv_order_status, "支付成功，签名设计中");
                helper.getView(R.id.bt_order_1).setVisibility(View.GONE);
                helper.getView(R.id.bt_order_0).setVisibility(View.GONE);
            } else if (item.getOrder_status() == 3) {

                // Status 3 means the order is finished. bt_order_0 always appears for download.
                // bt_order_1 appears for logistics only when has_postage equals the string "1";
                // any other value, including null, hides it.
                helper.getView(R.id.bt_order_0).setVisibility(View.VISIBLE);
                if ("1".equals(item.getHas_postage())) {
                    helper.getView(R.id.bt_order_1).setVisibility(View.VISIBLE);
                    helper.getView(R.id.bt_order_1).setBackground(getResources().getDrawable(R.drawable.shape_stroke_app_theme_radio_20));
                } else {
                    helper.getView(R.id.bt_order_1).setVisibility(View.GONE);
                }
                // The theme-coloured text suits the outlined background set above. Status 1 uses
                // white text on the filled background instead.
                helper.
                        setText(R.id.tv_order_status, "签名设计完成").
                        setText(R.id.bt_order_1, "查看物流").
                        setTextColor(R.id.bt_order_1, OrderActivity.this.getResources().getColor(R.color.app_theme_color)).
                        setText(R.id.bt_order_0, "查看并下载");
                helper.getView(R.id.bt_order_0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OrderDownloadActivity receives the order id as a string under the
                        // "order_id" extra.
                        Intent it = new Intent(OrderActivity.this, OrderDownloadActivity.class);
                        it.putExtra("order_id", item.getOrder_id());
                        startActivity(it);
                    }
                });
                helper.getView(R.id.bt_order_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The model holds the id as a string, but getShipping takes an int. A
                        // non-numeric id throws NumberFormatException when the button is clicked.
                        requestLogisticsData(Integer.parseInt(item.getOrder_id()));
                    }
                });
            } else if (item.getOrder_status() == 4) {
                // Status 4 means the order is closed. Only bt_order_0 is shown, relabelled to
                // delete the order.
                helper.getView(R.id.bt_order_0).setVisibility(View.VISIBLE);
                helper.getView(R.id.bt_order_1).setVisibility(View.GONE);

                helper.setText(R.id.tv_order_status, "订单关闭").
                        setText(R.id.bt_order_0, "删除订单");
                helper.getView(R.id.bt_order_0).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDleteDialog(item);
                    }
                });
            }
        }
    }

    /**
     * Asks for confirmation and then calls requestDeleteOrder. The cancel button of an unpaid
     * order and the delete button of a closed order both end here, so one server call serves both
     * cases.
     */
    private void showDleteDialog(final OrderModel item) {
        DialogMaker.showAlterDialog(OrderActivity.this, "删除订单将无法恢复，请确认！",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDeleteOrder(item.getOrder_id());
                    }
                });
    }

    private void toPayAgain(String order_id, String price) {
    }

    /**
     * The progress dialog is opened in onSubscribe and closed in onComplete, or in onFailed after
     * an error. The list is redrawn on success; the refresh spinner stops either way.
     */
    private void requestOrderListData() {
        RetrofitHelper.getInstance().
                getOrderList(0).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<OrderModel>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscribe call runs on the main thread for every caller in this
                        // class, so the progress dialog is opened on the UI thread before the io
                        // work starts.
                        MyApplication.getContext().showProgress(OrderActivity.this, "正在查询订单", true);
                    }

                    @Override
                    public void success(BaseModel<List<OrderModel>> response) {
                        // Also reached after a delete or a payment-success event, so the redraw
                        // happens in place without recreating the adapter.
                        showOrders(response.getData());
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        // onComplete does not follow an error, so the progress and spinner stop here.
                        MyApplication.getContext().hideProgress();
                        refresh.setRefreshing(false);
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }

    /**
     * Sends the order id to orderDel. On success the list is fetched again so that the removed or
     * cancelled order disappears. On error the progress dialog is closed and the error message is
     * shown as a toast.
     */
    private void requestDeleteOrder(String order_id) {
        RetrofitHelper.getInstance().
                orderDel(order_id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        MyApplication.getContext().showProgress(OrderActivity.this, "正在取消订单", true);
                    }

                    @Override
                    public void success(BaseModel<Object> response) {
                        // The list is refreshed only on success, so a failed delete leaves the
                        // shown rows unchanged.
                        requestOrderListData();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        MyApplication.getContext().hideProgress();
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }

    /**
     * Fetches the shipping record for one order. The progress dialog opens before subscribing, and
     * it is closed in success or onFailed rather than in onComplete. A response with data starts
     * LogisticsActivity, passing the model under the "LogisticsModel" extra.
     */
    private void requestLogisticsData(int order_id) {
        MyApplication.getContext().showProgress(OrderActivity.this, "正在查询物流", true);
        RetrofitHelper.getInstance().
                getShipping(order_id).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<LogisticsModel>>() {


                    @Override
                    public void success(BaseModel<LogisticsModel> data) {
                        MyApplication.getContext().hideProgress();
                        // An answer without logistics data is the same as no logistics.
                        if (data != null && data.getData() != null) {
                            Intent it = new Intent(OrderActivity.this, LogisticsActivity.class);
                            it.putExtra("LogisticsModel", data.getData());
                            startActivity(it);
                        } else {
                            ToastUtil.showToastShort("暂无物流信息");
                        }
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
     * Delivered on the main thread, so the list reload, the dialog and finish need no thread
     * switch. A success from either payment method reloads the list so that a just-paid order
     * shows its new status. GO_GOODS closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(EventBusMessage eventBusMessage) {
        if (eventBusMessage.getMessageId() == MessageId.ALI_PAY_SUCCESS ||
                eventBusMessage.getMessageId() == MessageId.WX_PAY_SUCCESS) {
            requestOrderListData();
        }
        if (eventBusMessage.getMessageId() == MessageId.PAY_FAIL) {
            // Repeated payment failures open the same dialog only once while it is still on
            // screen.
            if (!mInteractionAdvertDialog.isShowing()) {
                mInteractionAdvertDialog.show();
            }

        }
        if (eventBusMessage.getMessageId() == MessageId.GO_GOODS) {
            finish();
        }
    }
}
