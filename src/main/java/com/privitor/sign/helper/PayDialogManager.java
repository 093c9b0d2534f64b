/*
 * Creates paid orders on the backend and passes the server's reply to one of two payment channels.
 * toPayforSign turns a SignDetailModel's chosen fonts, options, signet and copybook into id
 * strings, and toPayforGoods does the same for a GoodsDetailModel. toPayAgain asks again for
 * payment data for an existing order id; showPayDialogFromBottom calls it after the user picks a
 * channel in a bottom sheet. Each request runs on the io scheduler, shows a progress dialog on
 * subscribe and, on success, branches on the pay type: ALI opens the returned link, and any other
 * value sends the data as JSON to the WeChat helper, whose outcome is posted on EventBus.
 */
package com.privitor.sign.helper;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privitor.sign.R;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.GoodsDetailModel;
import com.privitor.sign.bean.OrderModel;
import com.privitor.sign.bean.ToPayModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.bean.sign.AttrBean;
import com.privitor.sign.bean.sign.Copybook;
import com.privitor.sign.bean.sign.Font;
import com.privitor.sign.bean.sign.Option;
import com.privitor.sign.bean.sign.SignDetailModel;
import com.privitor.sign.bean.sign.Signet;
import com.privitor.sign.config.MessageId;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.util.ToastUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.thl.wechatutils.WXchatListener;
import com.thl.wechatutils.WechatHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDialogManager {
    private Activity mCtx;
    /**
     * Holds only the most recent bottom sheet; each call to showPayDialogFromBottom replaces it.
     */
    private Dialog mDialog;
    public final String WEIXIN = "wx";
    public final String ALI = "ali";
    /**
     * Written only by the bottom sheet's click handler; the other pay methods use their own
     * pay_type parameter.
     */
    private String pay_type = ALI;

    public PayDialogManager(Activity ctx) {
        mCtx = ctx;
    }

    public void showPayDialogFromBottom(final OrderModel orderModel) {
        mDialog = new BottomSheetDialog(mCtx);
        View view = LayoutInflater.from(mCtx).inflate(R.layout.view_pay, null);
        mDialog.setContentView(view);

        final RadioGroup rbg_pay = view.findViewById(R.id.rg_pay_type);
        TextView tv_show_price = view.findViewById(R.id.tv_show_price);
        tv_show_price.setText("需要支付金额：¥" + orderModel.getShow_price());
        // Any selection other than the ali radio button, including none, chooses WEIXIN; the
        // request starts before the sheet is dismissed.
        view.findViewById(R.id.tv_topay).setOnClickListener(view1 -> {
            if (rbg_pay.getCheckedRadioButtonId() == R.id.rb_pay_ali) {
                pay_type = ALI;
            } else {
                pay_type = WEIXIN;
            }
            toPayAgain(orderModel.getOrder_id(), pay_type);
            mDialog.dismiss();
        });

        mDialog.show();
    }


    public void toPayforSign(SignDetailModel signDetailModel,
                             String addressId, String orderNote, String orderName, String phone, String pay_type) {
        // Every font id is appended with a trailing comma, so ids 3 and 7 give "3,7,". Unlike the
        // option lists, getFont is not null-checked.
        StringBuffer font_ids = new StringBuffer();
        for (Font font : signDetailModel.getFont()) {
            font_ids.append(font.font_id + ",");
        }
        StringBuffer option_ids = new StringBuffer();
        if (signDetailModel.getOption() != null) {
            for (Option option : signDetailModel.getOption()) {
                option_ids.append(option.option_id + ",");
            }
        }
        // Only one required option is sent: the last checked one wins, and the string stays empty
        // if none is checked.
        String option_required = "";
        if (signDetailModel.getRequire_options() != null) {
            for (Option option : signDetailModel.getRequire_options()) {
                if (option.checkStatus) {
                    option_required = option.option_id;
                }
            }
        }
        String signet_goods_id = "";
        String signet_attr_val_ids = "";


        // For a checked signet with two attributes (the only ones that offer colors), attributes 0
        // and 1 are read. The result looks like "5:12,6:20". Within each attribute the last checked
        // value wins, and a later checked signet overwrites an earlier one.
        if (signDetailModel.getSignet() != null) {
            for (Signet signet : signDetailModel.getSignet()) {
                if (signet.checkStatus) {
                    // The goods id is recorded before the attribute-count check, so a checked
                    // signet without exactly two attributes is still sent with empty attribute
                    // ids.
                    signet_goods_id = "" + signet.getGoods_id();
                    if (signet.getAttr().size() != 2) continue;
                    AttrBean one = signet.getAttr().get(0);
                    for (AttrBean.AttrValueBean valueBean : one.getAttr_value()) {
                        if (valueBean.checkStatus) {
                            // This is assignment rather than append, so a later checked value
                            // replaces an earlier one; if nothing in attribute 0 is checked, the
                            // string holds only the attribute 1 pair, such as "6:20".
                            signet_attr_val_ids = one.getAttr_id() + ":" + valueBean.getVal_id() + ",";
                        }
                    }
                    AttrBean two = signet.getAttr().get(1);
                    for (AttrBean.AttrValueBean valueBean : two.getAttr_value()) {
                        if (valueBean.checkStatus) {
                            signet_attr_val_ids = signet_attr_val_ids + two.getAttr_id() + ":" + valueBean.getVal_id();
                        }
                    }
                }
            }
        }

        // As with signets, the last checked copybook's goods id is used, or an empty string if
        // none is checked.
        String copybook_id = "";
        if (signDetailModel.getCopybook() != null) {
            for (Copybook copybook : signDetailModel.getCopybook()) {
                if (copybook.checkStatus) {
                    copybook_id = "" + copybook.getGoods_id();
                }
            }
        }

        // The id strings are sent exactly as built, trailing commas included.
        RetrofitHelper.getInstance().payOrder(signDetailModel.getSign_type(), signDetailModel.getSeries().series_id, font_ids.toString(),
                option_ids.toString(), option_required, orderName, phone,
                pay_type, orderNote, "", addressId,
                signet_goods_id, signet_attr_val_ids,
                copybook_id
                , "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseModel<ToPayModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog appears before the request is sent and is hidden in
                        // onComplete or onError.
                        MyApplication.getContext().showProgress(mCtx, "正在支付", true);
                    }

                    @Override
                    public void onNext(BaseModel<ToPayModel> payModel) {
                        // A reply that is not a success shows the server's own message; the
                        // progress dialog is still closed by onComplete.
                        if (payModel.isSuccess()) {
                            // TextUtils.equals accepts null, so a null pay_type falls through to
                            // the WeChat branch.
                            if (TextUtils.equals(ALI, pay_type)) {
                                doPay_Ali(payModel.getData().getLink());
                            } else {
                                try {
                                    Gson gson = new Gson();
                                    // The response data is serialized with Gson and parsed as a
                                    // JSONObject; on JSONException the stack trace is printed and
                                    // no payment starts.
                                    JSONObject jsonObject = new JSONObject(gson.toJson(payModel.getData()));
                                    doPay_weixin(new JSONObject(jsonObject.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtil.showToastLong(payModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors show a generic failure toast instead of any
                        // server message.
                        MyApplication.getContext().hideProgress();
                        ToastUtil.showToastLong("支付失败");


                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }

    public void toPayforGoods(GoodsDetailModel goodsDetailModel,
                              String addressId, String orderNote, String orderName, String phone, String pay_type) {
        // Only one font is sent: the last checked one, or 0 if none is checked.
        int font_id = 0;
        for (GoodsDetailModel.FontListBean fontListBean : goodsDetailModel.getFontList()) {
            if (fontListBean.checkStatus) {
                font_id = fontListBean.getFont_id();
            }

        }
        String attr_value_ids = "";
        // Attribute ids are built only when there are exactly two attributes, in the same
        // "a:v,b:w" form as for signets; otherwise they stay empty.
        if (goodsDetailModel.getAttr() != null && goodsDetailModel.getAttr().size() == 2) {
            GoodsDetailModel.AttrBean one = goodsDetailModel.getAttr().get(0);
            for (GoodsDetailModel.AttrBean.AttrValueBean valueBean : one.getAttr_value()) {
                if (valueBean.checkStatus) {
                    attr_value_ids = one.getAttr_id() + ":" + valueBean.getVal_id() + ",";
                }
            }
            GoodsDetailModel.AttrBean two = goodsDetailModel.getAttr().get(1);
            for (GoodsDetailModel.AttrBean.AttrValueBean valueBean : two.getAttr_value()) {
                if (valueBean.checkStatus) {
                    attr_value_ids = attr_value_ids + two.getAttr_id() + ":" + valueBean.getVal_id();
                }
            }
        }

        RetrofitHelper.getInstance().payShopOrder(font_id, attr_value_ids,
                goodsDetailModel.getGoods_id(), orderName, phone, pay_type, orderNote, addressId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseModel<ToPayModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        MyApplication.getContext().showProgress(mCtx, "正在支付", true);
                    }

                    @Override
                    public void onNext(BaseModel<ToPayModel> payModel) {
                        // A reply that is not a success shows the server's message, and an error
                        // shows the generic toast, as in toPayforSign.
                        if (payModel.isSuccess()) {
                            if (TextUtils.equals(ALI, pay_type)) {
                                doPay_Ali(payModel.getData().getLink());
                            } else {
                                try {
                                    Gson gson = new Gson();
                                    JSONObject jsonObject = new JSONObject(gson.toJson(payModel.getData()));
                                    doPay_weixin(new JSONObject(jsonObject.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtil.showToastLong(payModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyApplication.getContext().hideProgress();
                        ToastUtil.showToastLong("支付失败");

                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }


    /**
     * pay_type must be non-null here, because equals is called on it in onNext; this chain also
     * sets no unsubscribeOn scheduler.
     */
    public void toPayAgain(String order_id, String pay_type) {
        RetrofitHelper.getInstance().repayOrder(order_id, pay_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<ToPayModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        MyApplication.getContext().showProgress(mCtx, "正在支付", true);
                    }

                    @Override
                    public void onNext(BaseModel<ToPayModel> payModel) {
                        if (payModel.isSuccess()) {
                            if (pay_type.equals(ALI)) {
                                doPay_Ali(payModel.getData().getLink());
                            } else {
                                try {
                                    Gson gson = new Gson();
                                    JSONObject jsonObject = new JSONObject(gson.toJson(payModel.getData()));
                                    doPay_weixin(new JSONObject(jsonObject.toString()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastUtil.showToastLong(payModel.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyApplication.getContext().hideProgress();
                        ToastUtil.showToastLong("支付失败");


                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }


    private void doPay_Ali(String payLink) {
        // Only the activity and the link from the server are passed on; this class posts no
        // EventBus message for this branch.
        new AlipayHelper().startAlipay(mCtx, payLink);
    }

    private void doPay_weixin(JSONObject params) {
        // The result is not returned to the caller. It is posted on the default EventBus as
        // WX_PAY_SUCCESS or PAY_FAIL with a null payload, so a registered subscriber must handle
        // it.
        WechatHelper.toWechatPay(mCtx.getFragmentManager(), new WXchatListener() {
            @Override
            public void onSuccess(String ret) {
                EventBus.getDefault().post(new EventBusMessage(MessageId.WX_PAY_SUCCESS, null));
            }

            @Override
            public void onFailed(Exception e) {
                EventBus.getDefault().post(new EventBusMessage(MessageId.PAY_FAIL, null));
            }
        }, params.toString());
    }

}
