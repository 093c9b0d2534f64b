/*
 * The price is formatted through the num_of_money string resource. Both buttons send the user back
 * to MainActivity and close this screen.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.config.MessageId;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * Payment success screen: the title, and the pay type and price that OrderConfirmActivity hands on.
 */
public class OrderFinishActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.tv_ready_finish)
    TextView tv_ready_finish;
    @BindView(R.id.tv_order_detail)
    TextView tvOrderDetail;
    @BindView(R.id.bt_to_orders)
    TextView btToOrders;


    /**
     * Holds the raw pay type extra, which is read once in initData.
     */
    private String mTv_pay_type;

    SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd     HH:mm:ss");

    @Override
    protected int initView() {
        return R.layout.activity_finish;
    }

    @Override
    protected void initData() {
        setStatusBar(this, viewTop, true, true);
        tvTitle.setText("支付成功");
        mTv_pay_type = getIntent().getStringExtra("tv_pay_type");
        // Only the exact value "wx" picks the first label; any other value, including a missing
        // extra, picks the second.
        tvPayType.setText("支付方式：" + ("wx".equals(mTv_pay_type) ? "微信支付" : "支付宝"));
        // A missing "price" extra is passed to the format as null.
        tvOrderPrice.setText("支付金额：" + getString(R.string.num_of_money, getIntent().getStringExtra("price")));
    }

    /**
     * Both cases open MainActivity. The orders button also posts a GO_SIGN event on the default
     * EventBus after the start call.
     */
    @OnClick({R.id.bt_back_home, R.id.bt_to_orders})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_back_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.bt_to_orders:
                startActivity(new Intent(this, MainActivity.class));
                EventBus.getDefault().post(new EventBusMessage(MessageId.GO_SIGN, null));
                break;
        }
        // Runs after the switch for every click, so this screen always closes, even for an id the
        // switch does not match.
        finish();
    }
}
