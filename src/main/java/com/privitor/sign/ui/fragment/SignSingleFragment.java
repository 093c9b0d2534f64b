/*
 * Shows one category of items as a two-column grid under an auto-playing banner, with
 * pull-to-refresh. The two strings given to newInstance are read back in initData, which picks the
 * grid adapter, the banner's placeholder image and the list request to send. The "signet" type
 * uses the goods adapter and the goods request; any other type uses the font adapter and the font
 * request keyed by that type. All requests run on the io scheduler and deliver results on the main
 * thread, where showData or an adapter's setNewData updates the views. onResume and onPause start
 * and stop banner autoplay.
 */
package com.privitor.sign.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privitor.sign.R;
import com.privitor.sign.banner.BannerAdvertInfo;
import com.privitor.sign.bean.BannerModel;
import com.privitor.sign.bean.GoodsModel;
import com.privitor.sign.bean.SignModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.ui.activity.GoodsDetailActivity;
import com.privitor.sign.ui.activity.SignDetailActivity;
import com.privitor.sign.ui.activity.VideoActivity;
import com.privitor.sign.util.CommonUtils;
import com.privitor.sign.util.ToastUtil;
import com.stx.xhb.xbanner.XBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SignSingleFragment extends BaseFragment {
    /**
     * Both values go into the arguments bundle, not into fields, and initData reads them back from
     * there. The tab fragments pass an empty id with "signet" for their extra last page.
     */
    public static SignSingleFragment newInstance(String sign_type_id, String sign_type) {
        SignSingleFragment fragment = new SignSingleFragment();
        Bundle args = new Bundle();
        args.putString("sign_type_id", sign_type_id);
        args.putString("sign_type", sign_type);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.banner)
    XBanner banner;

    /**
     * Both adapters are always created, but only the one chosen in initData is attached to the
     * grid.
     */
    private SignSingleAdapter mSignSingleAdapter;
    private GoodsAdapter mGoodsAdapter;

    private String sign_type;
    private String sign_type_id;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The arguments bundle is read without a null check, so the fragment must be created
        // through newInstance.
        sign_type_id = getArguments().getString("sign_type_id");
        sign_type = getArguments().getString("sign_type");
        mSignSingleAdapter = new SignSingleAdapter();
        mGoodsAdapter = new GoodsAdapter();
        // Two items per row for either adapter; both adapters use the same item layout.
        recycler_view.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recycler_view.setAdapter("signet".equals(sign_type) ? mGoodsAdapter : mSignSingleAdapter);
        setBannerDefaultBackground(sign_type);
        getBannerData(sign_type);
        // First list load. The banner request just above runs separately, and the two can finish
        // in either order.
        onRefreshTop();
        swipe_refresh_layout.setOnRefreshListener(() -> {
            onRefreshTop();
            // The spinner is hidden after a fixed 300 ms rather than when the request completes,
            // so the list can change after the spinner has gone.
            swipe_refresh_layout.postDelayed(() -> swipe_refresh_layout.setRefreshing(false), 300);
        });
    }

    public void onRefreshTop() {
        getSignData(sign_type);
    }

    /**
     * Placeholder shown until banner data arrives. An unknown type leaves the background as it is,
     * and showData clears it once at least one banner item exists.
     */
    private void setBannerDefaultBackground(String sign_type) {
        if ("master".equals(sign_type)) {
            banner.setBackgroundResource(R.mipmap.img_dashi);
        } else if ("cp".equals(sign_type)) {
            banner.setBackgroundResource(R.mipmap.img_qinglv);
        } else if ("ch-en".equals(sign_type)) {
            banner.setBackgroundResource(R.mipmap.img_zhongying);
        } else if ("cute".equals(sign_type)) {
            banner.setBackgroundResource(R.mipmap.img_keai);
        } else if ("signet".equals(sign_type)) {
            banner.setBackgroundResource(R.mipmap.img_yinzhang);
        }
    }

    /**
     * 加载banner
     */
    public void showData(List<BannerModel> bannerModels) {
        // A "pic" item goes to CommonUtils.clickBanner. Any other resource type, including null,
        // opens VideoActivity with the resource url as the cover image and the click event's url
        // as the video.
        banner.setOnItemClickListener((xBanner, model, view, position) -> {
            BannerModel item = ((BannerAdvertInfo) model).getXBannerUrl();
            if (TextUtils.equals(item.getResource_type(), "pic")) {
                CommonUtils.clickBanner(getContext(), item);
            } else {
                //resourceType为video直接跳转视频
                Intent intent = new Intent(getContext(), VideoActivity.class);
                intent.putExtra("tag_image_url", item.getResource_url());
                intent.putExtra("tag_video_url", item.getClick_event().url);
                startActivity(intent);
            }
        });
        // Each page view is cast to ImageView. Wrapping each BannerModel in BannerAdvertInfo lets
        // this loader and the click listener get the model back.
        banner.loadImage((xBanner, model, view, position) -> {
            BannerModel item = ((BannerAdvertInfo) model).getXBannerUrl();
            Glide.with(view.getContext()).load(item.getResource_url()).into((ImageView) view);
        });
        List<BannerAdvertInfo> bannerAdvertInfos = new ArrayList<>();
        for (BannerModel bannerModel : bannerModels) {
            bannerAdvertInfos.add(new BannerAdvertInfo(bannerModel));
        }
        // With an empty list the placeholder stays. getBannerData only calls this method with a
        // non-empty list.
        if (!bannerAdvertInfos.isEmpty()) {
            banner.setBackground(null);
        }
        banner.setBannerData(bannerAdvertInfos);
        banner.startAutoPlay();
    }

    /**
     * 获取baner数据
     */
    private void getBannerData(String sign_type) {
        RetrofitHelper.getInstance().getBanner(sign_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<BannerModel>>>() {
                    @Override
                    public void success(BaseModel<List<BannerModel>> model) {
                        // Null or empty data leaves the banner untouched, so the placeholder set
                        // by setBannerDefaultBackground remains.
                        if (model.getData() != null && model.getData().size() > 0) {
                            showData(model.getData());
                        }
                    }

                });
    }

    /**
     * 获取签名列表
     */
    private void getSignData(String sign_type) {
        // Uses the same "signet" test as initData, so the data always reaches the adapter that is
        // attached to the grid.
        if ("signet".equals(sign_type)) {
            getGoodsList();
        } else {
            getFont(sign_type);
        }

    }

    private void getFont(String sign_type) {
        RetrofitHelper.getInstance().getFont(sign_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<SignModel>>>() {
                    @Override
                    public void success(BaseModel<List<SignModel>> model) {
                        // Null or empty data keeps the previous list on screen instead of clearing
                        // it.
                        if (model.getData() != null && model.getData().size() > 0) {
                            mSignSingleAdapter.setNewData(model.getData());
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // Keeps the base failure handling and also shows the throwable's message
                        // as a short toast.
                        super.onFailed(e);
                        ToastUtil.showToastShort(e.getMessage());
                    }
                });
    }

    private void getGoodsList() {
        RetrofitHelper.getInstance().getGoodsList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<GoodsModel>>>() {

                    @Override
                    public void success(BaseModel<List<GoodsModel>> model) {
                        // Unlike getFont, the list is replaced with whatever data arrives, with no
                        // empty check and no extra failure toast.
                        mGoodsAdapter.setNewData(model.getData());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view binding's unbind sets banner to null, so lifecycle calls made while no view is
        // bound skip autoplay.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    protected int initView() {
        return R.layout.fragment_sign_single;
    }

    /**
     * Fills the shared item layout from SignModel; tapping the row opens SignDetailActivity with
     * the item's font id.
     */
    public class SignSingleAdapter extends BaseQuickAdapter<SignModel, BaseViewHolder> {
        SignSingleAdapter() {
            super(R.layout.item_sign_single);
        }

        @Override
        protected void convert(BaseViewHolder helper, SignModel item) {
            helper.setText(R.id.tv_show_name, item.getShow_name())
                    .setText(R.id.tv_buy_amount, "已售出" + item.getBuy_amount());
            // Glide is started from the fragment's context, and the target is the item's image
            // view.
            Glide.with(getContext()).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_sign_img));
            helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), SignDetailActivity.class);
                    intent.putExtra("font_id", item.getFont_id());
                    getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Same layout and view ids as SignSingleAdapter, filled from GoodsModel name, sales count and
     * cover; tapping the row opens GoodsDetailActivity with the goods id.
     */
    public class GoodsAdapter extends BaseQuickAdapter<GoodsModel, BaseViewHolder> {
        GoodsAdapter() {
            super(R.layout.item_sign_single);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsModel item) {
            helper.setText(R.id.tv_show_name, item.getGoods_name())
                    .setText(R.id.tv_buy_amount, "已售出" + item.getSales_num());
            Glide.with(getContext()).load(item.getCover()).into((ImageView) helper.getView(R.id.iv_sign_img));
            helper.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                    intent.putExtra("goods_id", item.getGoods_id());
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
