/*
 * Edits a delivery address. An AddressResultModel passed in the intent pre-fills the form, and the
 * area row opens a division picker whose chosen node and ancestors fill the area text and the ids.
 * Confirm checks four fields for emptiness and then sends them to editUserAddress. A non-null
 * response is handed back to the caller under the extra "AddressResultModel" with result code 200,
 * and the screen closes.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.AddressResultModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.custom.pickerdialog.ActionListener;
import com.privitor.sign.custom.pickerdialog.BaseDialogFragment;
import com.privitor.sign.custom.pickerdialog.DivisionModel;
import com.privitor.sign.custom.pickerdialog.DivisionPickerDialog;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import top.defaults.view.Division;

public class AddressEditActivity extends BaseActivity {
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_area_detail)
    EditText etAreaDetail;

    /**
     * Filled by the picker callback. areaId is also taken from a pre-filled model, so saving
     * without reopening the picker keeps the existing area; with neither source it stays 0.
     */
    int cityId, areaId, provinceId;
    /**
     * Built innermost first, with ancestor names prepended to it.
     */
    String address;
    private AddressResultModel mAddressResultModel;

    @Override
    protected int initView() {
        return R.layout.activity_address_edit;
    }

    @Override
    protected void initData() {
        setStatusBar(this, viewTop, true, true);

        tvTitle.setText("地址编辑");
        // With no extra, the form starts blank and areaId stays 0 until an area is picked.
        mAddressResultModel = (AddressResultModel) getIntent().getSerializableExtra("AddressResultModel");
        if (mAddressResultModel != null) {
            etName.setText(mAddressResultModel.getContact());
            etPhone.setText(mAddressResultModel.getMobile());
            tvArea.setText(mAddressResultModel.getPcc_str());
            etAreaDetail.setText(mAddressResultModel.getDetail());
            areaId = mAddressResultModel.getCountry_id();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_area, R.id.bt_confirm_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_confirm_address:
                // The checks run in order and the first empty field shows its toast and stops.
                // Only emptiness is tested, so text made only of spaces passes.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    ToastUtil.showToastShort("请填写收件人");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.showToastShort("请填写手机号码");
                    return;
                }
                // tvArea is written only by the pre-fill or the picker, so this check in effect
                // requires an area to have been chosen.
                if (TextUtils.isEmpty(tvArea.getText().toString())) {
                    ToastUtil.showToastShort("请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(etAreaDetail.getText().toString())) {
                    ToastUtil.showToastShort("请填写详细地址");
                    return;
                }
                requestAddressPrice();
                break;
            case R.id.tv_area:
                DivisionPickerDialog.newInstance(0, actionListener).show(getFragmentManager(), "view");
                break;
        }
    }

    ActionListener actionListener = new ActionListener() {
        @Override
        public void onDoneClick(BaseDialogFragment dialog) {
            // Climbs at most two levels above the chosen node. Example: pick district D under city
            // C under province P, and you get areaId=D's id, cityId=C's id, provinceId=P's id, and
            // address "PCD". If the node has only one parent, provinceId keeps its previous value.
            if (dialog instanceof DivisionPickerDialog) {
                Division selected = ((DivisionPickerDialog) dialog).getSelectedDivision();
                if (selected instanceof DivisionModel) {
                    address = selected.getText();
                    areaId = ((DivisionModel) selected).id;
                }
                // This getParent and the one below act on whichever node selected currently points
                // at, so the second call reads the grandparent.
                if (selected.getParent() != null) {
                    selected = selected.getParent();
                    if (selected instanceof DivisionModel) {
                        cityId = ((DivisionModel) selected).id;
                        address = selected.getText() + address;
                    }
                }
                if (selected.getParent() != null) {
                    selected = selected.getParent();
                    if (selected instanceof DivisionModel) {
                        provinceId = ((DivisionModel) selected).id;
                        address = selected.getText() + address;
                    }
                }
                // If the chosen node is not a DivisionModel, address is not reset and keeps the
                // text from an earlier pick.
                tvArea.setText(address);
            }
        }

        @Override
        public void onCancelClick(BaseDialogFragment dialog) {

        }
    };


    /**
     * 编辑地址
     */
    private void requestAddressPrice() {
        // The progress dialog is hidden in both the success path and the error path below.
        MyApplication.getContext().showProgress(AddressEditActivity.this, "正在查询邮寄费用", true);

        // The request runs on the io scheduler and results are delivered on the main thread, so
        // the callbacks can touch views and call finish.
        RetrofitHelper.getInstance()
                .editUserAddress(0, etName.getText().toString(),
                        etPhone.getText().toString(), areaId, etAreaDetail.getText().toString(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<AddressResultModel>>() {
                    @Override
                    public void success(BaseModel<AddressResultModel> model) {
                        MyApplication.getContext().hideProgress();
                        if (model != null && model.getData() != null) {
                            Intent intent = new Intent();
                            intent.putExtra("AddressResultModel", model.getData());
                            // The caller must look for result code 200, not RESULT_OK, to receive
                            // the saved address.
                            setResult(200, intent);
                            finish();
                        } else {
                            ToastUtil.showToastShort("请检查收件人信息是否正确");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onFailed(e);
                        MyApplication.getContext().hideProgress();
                        // The toast is the same as for an empty response, so the user sees one
                        // message for both kinds of failure.
                        ToastUtil.showToastShort("请检查收件人信息是否正确");
                    }
                });
    }
}
