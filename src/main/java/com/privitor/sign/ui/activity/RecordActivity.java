/*
 * Lists browsing records saved in preferences under "record_of_goods" as a JSON array. The array
 * is turned into a list of SignRecordModel and shown in a two-column grid. An empty view is shown
 * when the list is absent or empty. Tapping a record opens SignDetailActivity with that record's
 * sign type, font id and series id.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.bean.SignRecordModel;
import com.privitor.sign.config.PreferenceConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class RecordActivity extends BaseActivity {
    @BindView(R.id.ll_view_top)
    LinearLayout llViewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.view_top)
    View viewTop;
    private RecordAdapter mRecordAdapter;
    RoundedCorners roundedCorners = new RoundedCorners(20);
    RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);

    @Override
    protected int initView() {
        return R.layout.activity_record;
    }

    @Override
    protected void initData() {
        setStatusBar(this, viewTop, true, true);
        tvTitle.setText("浏览记录");
        mRecordAdapter = new RecordAdapter();
        rvRecord.setLayoutManager(new GridLayoutManager(this, 2));
        rvRecord.setAdapter(mRecordAdapter);

        // The anonymous TypeToken subclass keeps the List<SignRecordModel> type argument, which
        // erasure would otherwise lose, so Gson builds the right element type.
        Type type = new TypeToken<List<SignRecordModel>>() {
        }.getType();
        String records = PreferenceConfig.getKeyValue("record_of_goods", String.class);
        // If the preference holds null, Gson returns null here, and the check below treats that
        // like an empty list.
        List<SignRecordModel> list = new Gson().fromJson(records, type);

        // Only one of the grid and the empty view is visible at a time.
        if (list != null && list.size() > 0) {
            rvRecord.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            mRecordAdapter.setNewData(list);
        } else {
            rvRecord.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Each cell uses the item_sign_record layout and is filled from one record in convert.
     */
    public class RecordAdapter extends BaseQuickAdapter<SignRecordModel, BaseViewHolder> {

        public RecordAdapter() {
            super(R.layout.item_sign_record);
        }

        @Override
        protected void convert(BaseViewHolder helper, SignRecordModel item) {
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_goods_price, getString(R.string.num_of_money, item.getShow_price()))
                    .setText(R.id.tv_sales_volume, "已售:" + item.getBuy_amount());
            // The image is loaded with its size overridden to 300 by 300 pixels.
            Glide.with(RecordActivity.this)
                    .load(item.getImg())
                    .apply(new RequestOptions().override(300, 300))
                    .into((ImageView) helper.getView(R.id.iv_goods_pic));

            // The listener is set again on every bind, so a recycled cell always opens the record
            // it now shows.
            helper.getView(R.id.ll_item_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RecordActivity.this, SignDetailActivity.class);
                    intent.putExtra("sign_type", item.sign_type);
                    intent.putExtra("font_id", item.font_id);
                    intent.putExtra("series_id", item.series_id);
                    startActivity(intent);
                }
            });
        }
    }
}
