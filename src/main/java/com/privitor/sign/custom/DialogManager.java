/*
 * Static helpers that build and show centered, transparent-background dialogs from layout
 * resources. Each dialog gets a fixed width from a dimension resource and close or confirm
 * handlers. Every show call stores its dialog in one shared static field, which the click handlers
 * use to dismiss it. The logistics dialog also starts an asynchronous trace query whose result
 * fills a list adapter, or reveals a no-data text.
 */
package com.privitor.sign.custom;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privitor.sign.R;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.LogisticsModel;
import com.privitor.sign.bean.PostageTrace;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper_Service;
import com.privitor.sign.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

/*
 * 公共dialog管理
 */
public class DialogManager {

    /**
     * Shared by every show method and overwritten on each call, so a click handler dismisses
     * whichever dialog was created most recently, not necessarily the one it belongs to.
     */
    private static Dialog mCommonDialog;

    /**
     * 显示通用dialog
     *
     * @param act
     * @param title
     * @param content
     * @param btText
     * @param onConfirmListener
     */
    public static void showCommonDialog(final Activity act, String title, String content, String btText, final OnConfirmListener onConfirmListener) {

        // Inflated with a null parent, so the root's own layout params are dropped and the window
        // width set below decides the size.
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_common, null);
        mCommonDialog = new Dialog(act, R.style.dialog_from_center_bg_transparent);
        mCommonDialog.setContentView(view);
        // Back and outside touches do nothing; only the OK button or the close icon ends this
        // dialog.
        mCommonDialog.setCancelable(false);//如果用户点击外部，点不掉dialog
        mCommonDialog.show();

        Window window = mCommonDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // With COMPLEX_UNIT_PX, applyDimension returns the pixel value unchanged, so the width is
        // just the resource in pixels truncated by the cast, for example 555.7 becomes 555.
        wl.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,act.getResources().getDimension(R.dimen.x555),act.getResources().getDisplayMetrics());
        window.setAttributes(wl);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        Button btOK = view.findViewById(R.id.bt_ok);
        ImageView ivDismiss = view.findViewById(R.id.iv_dismiss);

        // A null or empty argument leaves the layout's default text in place, so callers can pass
        // null to keep the stock title, body or button label.
        if (!TextUtils.isEmpty(title)) tvTitle.setText(title);
        if (!TextUtils.isEmpty(content)) tvContent.setText(content);
        if (!TextUtils.isEmpty(btText)) btOK.setText(btText);

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another dialog does not stack it over this one.
                mCommonDialog.dismiss();

                // The listener is optional; with null the button only closes the dialog.
                if (onConfirmListener != null) {
                    onConfirmListener.confirm();
                }
            }
        });
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();
            }
        });
    }

    /**
     * 显示建议提交成功通用dialog
     *
     * @param act
     * @param onConfirmListener
     */
    public static void showAdviceSuccessDialog(final Activity act, final OnConfirmListener onConfirmListener) {

        View view = LayoutInflater.from(act).inflate(R.layout.dialog_acvice_success, null);
        mCommonDialog = new Dialog(act, R.style.dialog_from_center_bg_transparent);
        mCommonDialog.setContentView(view);
        // No setCancelable(false) here, so the dialog keeps Dialog's default and can be closed
        // with back or an outside touch.
        mCommonDialog.show();

        Window window = mCommonDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,act.getResources().getDimension(R.dimen.x542),act.getResources().getDisplayMetrics());
        window.setAttributes(wl);

        // In this layout the close control is a TextView rather than an image.
        TextView ivDismiss = view.findViewById(R.id.iv_dismiss);
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();
            }
        });
    }

    /**
     * 显示广告弹窗
     *
     * @param act
     * @param onConfirmListener
     */
    public static void showAdDialog(final Activity act,final OnConfirmListener onConfirmListener) {

        View view = LayoutInflater.from(act).inflate(R.layout.dialog_download_ad, null);
        mCommonDialog = new Dialog(act, R.style.dialog_from_center_bg_transparent);
        mCommonDialog.setContentView(view);
        mCommonDialog.setCancelable(false);//如果用户点击外部，点不掉dialog
        mCommonDialog.show();

        Window window = mCommonDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,act.getResources().getDimension(R.dimen.x524),act.getResources().getDisplayMetrics());
        window.setAttributes(wl);

        // The confirm control here is a TextView; it behaves like the button in showCommonDialog,
        // dismissing and then calling the listener if one is given.
        TextView btOK = view.findViewById(R.id.bt_ok);
        ImageView ivDismiss = view.findViewById(R.id.iv_dismiss);

        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();

                if (onConfirmListener != null) {
                    onConfirmListener.confirm();
                }
            }
        });
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();
            }
        });
    }

    /**
     * 显示物流显示框
     *
     * @param act
     * @param model
     * @param onConfirmListener
     */
    public static void showLogisticsDialog(final Activity act,LogisticsModel model, final OnConfirmListener onConfirmListener) {

        // The model must be non-null, since its icon, company, code and company_code are read
        // directly.
        View view = LayoutInflater.from(act).inflate(R.layout.dialog_logistics, null);
        mCommonDialog = new Dialog(act, R.style.dialog_from_center_bg_transparent);
        mCommonDialog.setContentView(view);
        mCommonDialog.setCancelable(false);//如果用户点击外部，点不掉dialog
        mCommonDialog.show();

        Window window = mCommonDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,act.getResources().getDimension(R.dimen.x648),act.getResources().getDisplayMetrics());
        window.setAttributes(wl);

        ImageView ivDismiss = view.findViewById(R.id.iv_dismiss);
        ImageView ivCompany = view.findViewById(R.id.iv_company);
        TextView tvCompanyName = view.findViewById(R.id.tv_company_name);
        TextView tvLogisticsCode = view.findViewById(R.id.tv_logistics_code);
        TextView tvNoData = view.findViewById(R.id.tv_no_data);
        RecyclerView rvLogistics = view.findViewById(R.id.rv_logistics);

        // Glide loads the company icon asynchronously and is tied to the activity's lifecycle.
        Glide.with(act).load(model.getIcon()).into(ivCompany);
        tvCompanyName.setText(model.getCompany());
        tvLogisticsCode.setText(model.getCode());

        PostageTraceAdapter mPostageTraceAdapter = new PostageTraceAdapter();
        rvLogistics.setLayoutManager(new LinearLayoutManager(act));
        rvLogistics.setAdapter(mPostageTraceAdapter);
        // The dialog is already visible when the query starts; the list and the no-data text
        // switch once the response arrives.
        requestPostageTrace(act,mPostageTraceAdapter,rvLogistics,tvNoData,model.getCompany_code(),model.getCode());

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonDialog.dismiss();
            }
        });
    }

    /**
     * Shows a progress indicator, runs the trace request on the io scheduler and handles the
     * result on the main thread, so the view updates in the callbacks are made on the UI thread.
     */
    private static void requestPostageTrace(Activity act,PostageTraceAdapter mPostageTraceAdapter,RecyclerView rv_logistics,TextView tv_no_data,String courier,String postageno) {
        MyApplication.getContext().showProgress(act,"正在查询物流",true);
        RetrofitHelper_Service.getInstance().getPostageTrace(courier,postageno)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<PostageTrace>>>() {
                    @Override
                    public void success(BaseModel<List<PostageTrace>> data) {
                        MyApplication.getContext().hideProgress();
                        // A null or empty list counts as no data and shows the no-data text
                        // instead of the list.
                        if (data.getData() != null && data.getData().size() > 0) {
                            List<PostageTrace> mData = data.getData();
                            // Reverses the server's list in place, so for entries A, B, C the
                            // adapter receives C, B, A and the last-returned entry appears at the
                            // top.
                            Collections.reverse(mData);
                            mPostageTraceAdapter.setNewData(mData);
                            tv_no_data.setVisibility(View.GONE);
                            rv_logistics.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                            rv_logistics.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first; then the no-data text is shown, the
                        // progress is hidden and the exception message is toasted.
                        super.onError(e);
                        tv_no_data.setVisibility(View.VISIBLE);
                        rv_logistics.setVisibility(View.GONE);
                        MyApplication.getContext().hideProgress();
                        ToastUtil.showToastShort(e.getMessage());
                    }
                });
    }

    static class  PostageTraceAdapter extends BaseQuickAdapter<PostageTrace, BaseViewHolder> {

        public PostageTraceAdapter() {
            super(R.layout.item_postage_trace);
        }
        @Override
        protected void convert(BaseViewHolder helper, PostageTrace item) {
            // The connector line is hidden only on the first row; for three items, rows 1 and 2
            // show it and row 0 does not.
            helper.getView(R.id.view_line).setVisibility(helper.getLayoutPosition() == 0?View.INVISIBLE:View.VISIBLE);
            helper.setText(R.id.tv_time,item.getAcceptTime())
                    .setText(R.id.tv_station,item.getAcceptStation());
        }
    }

    /**
     * Called after the dialog has been dismissed, on the confirm control of the dialogs that
     * accept a listener.
     */
    public interface OnConfirmListener {
        void confirm();
    }
}
