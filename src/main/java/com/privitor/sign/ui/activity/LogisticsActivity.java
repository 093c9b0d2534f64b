/*
 * Shows the tracking history of one shipment that arrives as a serialized "LogisticsModel" intent
 * extra. initData fills the header with company, tracking number and address, then
 * requestPostageTrace queries trace entries by company code and number. The request runs on an io
 * thread and its result is handled on the main thread. A non-empty result is reversed and given to
 * PostageTraceAdapter, while an empty result or a failure shows the no-data view instead. Views
 * are bound through the ButterKnife annotations.
 */
package com.privitor.sign.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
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

public class LogisticsActivity extends BaseActivity {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_info)
    RecyclerView rvInfo;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;

    private LogisticsModel mLogisticsModel;
    private PostageTraceAdapter mPostageTraceAdapter;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;

    @Override
    protected void initData() {
        setStatusBar(LogisticsActivity.this,
                viewTop, true, true);
        tvTitle.setText("物流轨迹");
        // The extra must be present, since its getters are called right below.
        mLogisticsModel = (LogisticsModel) getIntent().getSerializableExtra("LogisticsModel");

        mPostageTraceAdapter = new PostageTraceAdapter();

        rvInfo.setLayoutManager(new LinearLayoutManager(LogisticsActivity.this));
        rvInfo.setAdapter(mPostageTraceAdapter);

        tvCompany.setText(mLogisticsModel.getCompany());
        tvCode.setText(mLogisticsModel.getCode());
        tvUserInfo.setText(mLogisticsModel.getAddress());

        // Queries by company code, not by the company name shown in the header.
        requestPostageTrace(mLogisticsModel.getCompany_code(), mLogisticsModel.getCode());
    }

    @Override
    protected int initView() {
        return R.layout.activity_logistics;
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void requestPostageTrace(String companyCode, String number) {
        MyApplication.getContext().showProgress(this, "正在查询物流", true);
        RetrofitHelper_Service.getInstance().getPostageTrace(companyCode, number).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io()).subscribe(new BaseObserver<BaseModel<List<PostageTrace>>>() {

            // On failure the list is swapped for the no-data view and the progress dialog is
            // closed before the error is shown.
            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                tv_no_data.setVisibility(View.VISIBLE);
                rvInfo.setVisibility(View.GONE);
                MyApplication.getContext().hideProgress();
                ToastUtil.showToastShort(e.getMessage());
            }

            @Override
            public void success(BaseModel<List<PostageTrace>> listBaseModel) {
                MyApplication.getContext().hideProgress();
                // Null data and an empty list are both treated as having no trace.
                if(listBaseModel.getData() != null && listBaseModel.getData().size()>0){
                    List<PostageTrace> postageTraceList = listBaseModel.getData();
                    // Reverses the list in place, so [A, B, C] from the server is displayed as C,
                    // B, A.
                    Collections.reverse(postageTraceList);
                    mPostageTraceAdapter.setNewData(postageTraceList);
                    tv_no_data.setVisibility(View.GONE);
                    rvInfo.setVisibility(View.VISIBLE);
                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                    rvInfo.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * One row per trace entry, showing its time and station.
     */
    public class PostageTraceAdapter extends BaseQuickAdapter<PostageTrace, BaseViewHolder> {
        public PostageTraceAdapter() {
            super(R.layout.item_postage_trace);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostageTrace item) {
            // The first row hides its connecting line and every later row shows it.
            helper.getView(R.id.view_line).setVisibility(helper.getLayoutPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
            helper.setText(R.id.tv_time, item.getAcceptTime())
                    .setText(R.id.tv_station, item.getAcceptStation());
        }
    }
}
