/*
 * Shows an order confirmation screen for a signature design or a goods item passed in the
 * launching Intent, and takes the user through address entry to payment. The two description
 * builders append each checked choice to title and desc with a "+" in front. They also set
 * isCheckedGoods whenever something must be mailed, which shows the address row and makes an
 * address required before paying. An address comes back from AddressEditActivity through
 * onActivityResult (request 100, result 200) and supplies address_id. The pay button chooses the
 * ali or wx pay type and hands the order to PayDialogManager. Pay results arrive later over
 * EventBus on the main thread.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.bean.AddressResultModel;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.GoodsDetailModel;
import com.privitor.sign.bean.sign.AttrBean;
import com.privitor.sign.bean.sign.Copybook;
import com.privitor.sign.bean.sign.Font;
import com.privitor.sign.bean.sign.Option;
import com.privitor.sign.bean.sign.SignDetailModel;
import com.privitor.sign.bean.sign.Signet;
import com.privitor.sign.config.MessageId;
import com.privitor.sign.helper.DialogMaker;
import com.privitor.sign.helper.PayDialogManager;
import com.privitor.sign.util.CommonUtils;
import com.privitor.sign.util.ToastUtil;
import com.thl.thl_advertlibrary.dialog.InteractionAdvertDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderConfirmActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_pay_weichat)
    RadioButton rbPayWeichat;
    @BindView(R.id.rb_pay_ali)
    RadioButton rbPayAli;
    @BindView(R.id.rg_pay_type)
    RadioGroup rgPayType;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_topay)
    TextView tvTopay;
    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;
    @BindView(R.id.tv_goods_desc)
    TextView tv_goods_desc;
    @BindView(R.id.iv_goods_pic)
    ImageView iv_goods_pic;

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.tv_area_detail)
    TextView tv_area_detail;
    @BindView(R.id.tv_address_price)
    TextView tv_address_price;
    @BindView(R.id.ll_goods_area)
    LinearLayout ll_goods_area;
    @BindView(R.id.ll_address_price)
    LinearLayout ll_address_price;

    /**
     * Set only when the pay button passes its checks, to "ali" or "wx", and later forwarded to the
     * finish screen.
     */
    String pay_type;//支付方式
    /**
     * All three come from the Intent; phone is shown at once and also prefills a new address
     * model.
     */
    String order_note, content, phone;
    /**
     * A non-empty id means an existing order is being paid again, so only the id and pay type are
     * sent.
     */
    private String mOrder_id;
    /**
     * Starts as the Intent's "order_price" but is overwritten by each model that is present; the
     * goods branch runs last, so its price wins if both models are passed.
     */
    private String mGoodsPrice;
    /**
     * When false, a successful payment leaves the user on this screen.
     */
    private boolean mIsNeedShowFinishActivity;
    private InteractionAdvertDialog mInteractionAdvertDialog;
    SignDetailModel mSignDetailModel;
    GoodsDetailModel mGoodsDetailModel;
    /**
     * Stays null until the address row is tapped or an address result arrives.
     */
    private AddressResultModel mAddressResultModel;

    /**
     * Both start empty so the builders can append with +; desc is also sent to the finish screen.
     */
    String title = "";
    String desc = "";
    /**
     * Filled only from an address result; while empty it blocks payment whenever isCheckedGoods is
     * true.
     */
    String address_id;

    @Override
    protected void initData() {
        // Created once and reused for every payment failure.
        mInteractionAdvertDialog = new InteractionAdvertDialog(OrderConfirmActivity.this);
        // Registration is what lets getEvent receive the pay result messages.
        EventBus.getDefault().register(this);
        tvTitle.setText("确认订单");
        setStatusBar(this, viewTop, true, true);
        Intent intent = getIntent();
        mIsNeedShowFinishActivity = intent.getBooleanExtra("isNeedShowFinishActivity", false);
        mOrder_id = intent.getStringExtra("order_id");
        mGoodsPrice = intent.getStringExtra("order_price");
        order_note = intent.getStringExtra("order_note");
        content = intent.getStringExtra("content");
        phone = intent.getStringExtra("phone");
        mSignDetailModel = (SignDetailModel) intent.getSerializableExtra("SignDetailModel");
        mGoodsDetailModel = (GoodsDetailModel) intent.getSerializableExtra("GoodsDetailModel");
        // The sign branch runs before the goods branch; if both models are present, both append to
        // title and desc, and the goods branch replaces the price and picture.
        if (mSignDetailModel != null) {
            setSignDesc();
            mGoodsPrice = mSignDetailModel.getShow_price();
            // The picture is the first font's image.
            Glide.with(this).load(mSignDetailModel.getFont().get(0).img).into(iv_goods_pic);
        }
        if (mGoodsDetailModel != null) {
            // A goods item is always mailed, so it always needs an address.
            isCheckedGoods = true;
            setGoodsDesc();
            mGoodsPrice = mGoodsDetailModel.getPrice() + "";
            Glide.with(this).load(mGoodsDetailModel.getCover()).into(iv_goods_pic);
        }
        //去掉开头的+
        if (desc.startsWith("+")) {
            desc = desc.substring(1, desc.length());
        }
        tv_goods_desc.setText(desc);
        // The sign builder's title starts with +, e.g. "+A+B" is shown as "A+B".
        tv_goods_name.setText(title.startsWith("+") ? title.substring(1) : title);
        tv_phone.setText(phone);
        tvPrice.setText(getString(R.string.num_of_money, mGoodsPrice));
        // isCheckedGoods is final only after both builders above have run, so this check must come
        // after them.
        if (isCheckedGoods) {
            //需要显示地址
            ll_goods_area.setVisibility(View.VISIBLE);

        } else {
            ll_goods_area.setVisibility(View.GONE);
        }
    }

    /**
     * The initializer runs at construction, before initData; the field is set true by a goods
     * model, a checked signet or a checked copybook.
     */
    private boolean isCheckedGoods = false;

    /**
     * A checked value in attr group 0 gets the 外观 suffix and one in group 1 gets 印油. For example,
     * a checked "red" in group 0 adds "+red外观". As on the sheet, only goods with exactly two
     * groups have colors.
     */
    private void setGoodsDesc() {
        // Title is still empty here unless setSignDesc ran first, in which case the goods name is
        // appended to the font names.
        title = title + (mGoodsDetailModel.getGoods_name());
        //商品
        if (mGoodsDetailModel.getAttr() != null && mGoodsDetailModel.getAttr().size() == 2) {
            for (GoodsDetailModel.AttrBean.AttrValueBean attrValueBean : mGoodsDetailModel.getAttr().get(0).getAttr_value()) {
                if (attrValueBean.checkStatus) {
                    desc = desc + ("+" + attrValueBean.getVal_name() + "外观");
                }
            }
            for (GoodsDetailModel.AttrBean.AttrValueBean attrValueBean : mGoodsDetailModel.getAttr().get(1).getAttr_value()) {
                if (attrValueBean.checkStatus) {
                    desc = desc + ("+" + attrValueBean.getVal_name() + "印油");
                }
            }

        }
        //字体
        if (mGoodsDetailModel.getFontList() != null) {
            for (GoodsDetailModel.FontListBean fontListBean : mGoodsDetailModel.getFontList()) {
                if (fontListBean.checkStatus) {
                    desc = desc + ("+" + fontListBean.getFont_name());
                }
            }
        }
    }

    /**
     * desc starts as title, which lists every font, so fonts "A" and "B" give "+A+B". Then come
     * checked required options, the options picked on the sheet (getOption() holds only checked
     * ones), then checked signets and copybooks.
     */
    private void setSignDesc() {
        for (Font font : mSignDetailModel.getFont()) {
            title = title + "+" + (font.show_name);
        }
        desc = title;
        if (mSignDetailModel.getRequire_options() != null) {
            for (Option option : mSignDetailModel.getRequire_options()) {
                if (option.checkStatus) {
                    desc = desc + ("+" + option.show_name);
                }
            }
        }
        if (mSignDetailModel.getOption() != null) {
            for (Option option : mSignDetailModel.getOption()) {
                desc = desc + ("+" + option.show_name);
            }
        }
        //印章
        Signet checkedSignet = null;
        boolean hasCheckedSignet = false;
        if (mSignDetailModel.getSignet() != null && mSignDetailModel.getSignet().size() > 0) {
            for (Signet signet : mSignDetailModel.getSignet()) {
                if (signet.checkStatus) {
                    //选择了印章 需要填写地址
                    isCheckedGoods = true;
                    desc = desc + ("+" + signet.getName());

                    checkedSignet = signet;
                    hasCheckedSignet = true;
                }
            }
            //添加商品的二级属性+印油和外观
            if (hasCheckedSignet && checkedSignet.getAttr().size() == 2) {
                for (AttrBean.AttrValueBean attrValueBean : checkedSignet.getAttr().get(0).getAttr_value()) {
                    if (attrValueBean.checkStatus) {
                        desc = desc + ("+" + attrValueBean.getVal_name() + "外观");
                    }
                }
                for (AttrBean.AttrValueBean attrValueBean : checkedSignet.getAttr().get(1).getAttr_value()) {
                    if (attrValueBean.checkStatus) {
                        desc = desc + ("+" + attrValueBean.getVal_name() + "印油");
                    }
                }
            }

        }
        //册套
        if (mSignDetailModel.getCopybook() != null && mSignDetailModel.getCopybook().size() > 0) {
            for (Copybook copybook : mSignDetailModel.getCopybook()) {
                if (copybook.checkStatus) {
                    isCheckedGoods = true;
                    desc = desc + ("+" + copybook.getName());
                }
            }
        }

    }

    //支付结果监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventBusMessage msg) {
        // On failure the user stays here and can tap pay again.
        if (msg.getMessageId() == MessageId.PAY_FAIL) {
            DialogMaker.getDialog(this).setTitle("支付失败")
                    .setMessage("您的订单未支付成功，请核对后再次提交")
                    .setNegativeButton("确定", null)
                    .create().show();
            // The check keeps a second failure message from showing the advert dialog twice.
            if (!mInteractionAdvertDialog.isShowing()) {
                mInteractionAdvertDialog.show();
            }

        } else if (msg.getMessageId() == MessageId.ALI_PAY_SUCCESS || msg.getMessageId() == MessageId.WX_PAY_SUCCESS) {
            if (mIsNeedShowFinishActivity) {
                // getEvent runs on the main thread, so this Handler posts there; the 500 ms delay
                // comes before the finish screen opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(OrderConfirmActivity.this, OrderFinishActivity.class);
                        // The pay time passed on is the time this runnable runs, in epoch
                        // milliseconds.
                        intent.putExtra("tv_pay_time", System.currentTimeMillis());
                        intent.putExtra("tv_order_other", order_note);
                        intent.putExtra("tv_order_desc", desc);

                        intent.putExtra("tv_pay_type", pay_type);
                        intent.putExtra("price", mGoodsPrice);
                        startActivity(intent);
                        // Finishing here keeps Back from returning to the paid order.
                        finish();
                    }
                }, 500);
            }
        }
    }

    @Override
    protected int initView() {
        return R.layout.activity_order_confirm;
    }


    @OnClick({R.id.iv_back, R.id.tv_topay, R.id.ll_goods_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_goods_area:
                //填写地址
                Intent intent = new Intent(this, AddressEditActivity.class);
                // A model from an earlier edit is passed back so the user edits it; the first
                // time, a new one is prefilled with the Intent phone.
                if (mAddressResultModel == null) {
                    mAddressResultModel = new AddressResultModel();
                    mAddressResultModel.setMobile(phone);
                }
                intent.putExtra("AddressResultModel", mAddressResultModel);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_topay:
                // The address is only required when something must be mailed; otherwise address_id
                // may be null when sent.
                if (isCheckedGoods) {
                    //当选择了商品 所以有地址的时候 再判空
                    if (mAddressResultModel == null || TextUtils.isEmpty(address_id)) {
                        ToastUtil.showToastShort("请填写邮寄地址");
                        return;
                    }
                }
                // Any other state, including no selection, falls back to wx.
                if (rgPayType.getCheckedRadioButtonId() == R.id.rb_pay_ali) {
                    pay_type = "ali";
                } else {
                    pay_type = "wx";
                }
                PayDialogManager manager = new PayDialogManager(this);
                // A null or empty order id starts a new order; if both models are present, both
                // pay calls are made.
                if (TextUtils.isEmpty(mOrder_id)) {
                    //印章
                    if (mSignDetailModel != null) {
                        // The phone comes from tv_phone, which holds the address mobile once an
                        // address is chosen and the Intent phone before that.
                        manager.toPayforSign(mSignDetailModel, address_id, order_note, content, tv_phone.getText().toString(), pay_type);
                    }
                    //商品

                    if (mGoodsDetailModel != null) {
                        manager.toPayforGoods(mGoodsDetailModel, address_id, order_note, content, tv_phone.getText().toString(), pay_type);

                    }
                } else {
                    //再次支付了
                    manager.toPayAgain(mOrder_id, pay_type);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            // 200 is the result code that carries an address; other results leave the current
            // address unchanged.
            if (resultCode == 200) {
                AddressResultModel addressModel = (AddressResultModel) data.getSerializableExtra("AddressResultModel");
                this.mAddressResultModel = addressModel;
                if (addressModel != null) {
                    tv_name.setText(mAddressResultModel.getContact());
                    tv_phone.setText(mAddressResultModel.getMobile());
                    tv_area.setText(mAddressResultModel.getPcc_str());
                    tv_area_detail.setText(mAddressResultModel.getDetail());
                    // The postage is formatted by CommonUtils.getStringPrice and prefixed with ¥.
                    tv_address_price.setText("¥" + CommonUtils.getStringPrice(mAddressResultModel.getPostage_price()));
                    // The id is turned into a string, and pay checks that string for emptiness.
                    address_id = mAddressResultModel.getAddress_id() + "";
                }


            }
        }
    }


}
