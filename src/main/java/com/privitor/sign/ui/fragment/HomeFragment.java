/*
 * Builds the home screen: on first load and on every pull-to-refresh, it fetches the "home" banner
 * list and the home data from RetrofitHelper off the main thread, then handles the results on the
 * main thread. The banner list feeds the XBanner carousel through BannerAdvertInfo wrappers. The
 * home data fills three inner BaseQuickAdapter lists (icons, series, fonts) created in
 * initRecyclerView. Clicks open detail, type, free or video activities, or set the shared
 * Constant.SIGN_TYPE and post an EventBus message for another component to act on.
 * initRecyclerView has to run before the requests, because their success callbacks write into the
 * adapters it creates.
 */
package com.privitor.sign.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privitor.sign.R;
import com.privitor.sign.app.Constant;
import com.privitor.sign.banner.BannerAdvertInfo;
import com.privitor.sign.bean.BannerModel;
import com.privitor.sign.bean.EventBusMessage;
import com.privitor.sign.bean.HomeData;
import com.privitor.sign.bean.SignModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.config.MessageId;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.ui.activity.SignDetailActivity;
import com.privitor.sign.ui.activity.SignFreeActivity;
import com.privitor.sign.ui.activity.SignTypeActivity;
import com.privitor.sign.ui.activity.VideoActivity;
import com.privitor.sign.util.CommonUtils;
import com.privitor.sign.util.flyn.Eyes;
import com.stx.xhb.xbanner.XBanner;
import com.thl.wechatutils.WechatHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.view_top)
    View mViewTop;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.recyclerview_type)
    RecyclerView recyclerviewType;

    private TypeAdapter mTypeAdapter;
    @BindView(R.id.recyclerview_heart)
    RecyclerView recyclerviewHeart;
    private SeriesAdapter mSeriesAdapter;
    @BindView(R.id.recyclerview_today)
    RecyclerView recyclerviewToday;
    private TodayAdapter mTodayAdapter;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_sign_free)
    LinearLayout llSignFree;
    @BindView(R.id.ll_go_sign_type)
    LinearLayout ll_go_sign_type;
    @BindView(R.id.iv_sign)
    ImageView iv_sign;
    @BindView(R.id.iv_goods)
    ImageView iv_goods;
    @BindView(R.id.iv_small_program)
    ImageView iv_small_program;

    @Override
    protected int initView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Eyes.setViewHeight(getContext(), mViewTop);
        // Adapters are created here before either request starts, because the home success
        // callback calls setNewData on them and would hit null adapters otherwise.
        initRecyclerView();
        requestBannerData("home");
        requestHomeData();
        // A refresh re-runs both requests; only the home request's success callback turns the
        // refresh spinner off.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestBannerData("home");
                requestHomeData();
            }
        });
    }

    private void initRecyclerView() {
        mTypeAdapter = new TypeAdapter();
        mTodayAdapter = new TodayAdapter();
        mSeriesAdapter = new SeriesAdapter();
        recyclerviewType.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // The header is inflated from item_type_home, the same layout as the icon rows, so it
        // looks like one more icon at the start of the strip but opens SignTypeActivity rather
        // than a detail page.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_type_home,
                recyclerviewType, false);
        mTypeAdapter.setHeaderView(headerView, -1, LinearLayout.HORIZONTAL);
        recyclerviewType.setAdapter(mTypeAdapter);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SignTypeActivity.class));
            }
        });
        recyclerviewToday.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerviewToday.setAdapter(mTodayAdapter);
        // Series items use a two-column grid, unlike the two horizontal strips.
        recyclerviewHeart.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerviewHeart.setAdapter(mSeriesAdapter);
    }

    private void requestBannerData(String bannerName) {
        // subscribeOn(io) runs the network call off the UI thread, and observeOn(mainThread) lets
        // success touch views directly.
        RetrofitHelper.getInstance().getBanner(bannerName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<List<BannerModel>>>() {
                    @Override
                    public void success(BaseModel<List<BannerModel>> response) {
                        // A null or empty list leaves the carousel untouched, so slides from an
                        // earlier load stay in place.
                        if (response.getData() != null && response.getData().size()>0){
                            setBannerData(response.getData());
                        }
                    }
                });
    }

    private void requestHomeData() {
        RetrofitHelper.getInstance().home()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<HomeData>>() {
                    @Override
                    public void success(BaseModel<HomeData> response) {
                        // Each list is replaced only when it is non-null: a missing list keeps its
                        // previous rows, while an empty list clears them.
                        if (response.getData()!=null){
                            HomeData homeData = response.getData();
                            if (homeData.getIcon_list()!=null){
                                mTypeAdapter.setNewData(homeData.getIcon_list());
                            }
                            if (homeData.getSeries_list()!=null){
                                mSeriesAdapter.setNewData(homeData.getSeries_list());
                            }
                            if (homeData.getFont_list()!=null){
                                mTodayAdapter.setNewData(homeData.getFont_list());
                            }
                        }
                        // Runs whether or not data came back, ending the pull-to-refresh
                        // animation.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void setBannerData(List<BannerModel> bannnerList) {
        // Picture slides go through CommonUtils.clickBanner and may then also open a WeChat mini
        // program (mode "wx") or switch to goods (mode "inner", plate "signet", plate_id 0). Any
        // other resource type opens VideoActivity with the slide's image URL and the click-event
        // URL.
        banner.setOnItemClickListener((xBanner, model, view, position) -> {
            BannerModel bannerModel = ((BannerAdvertInfo)model).getXBannerUrl();
            if (TextUtils.equals(bannerModel.getResource_type(),"pic")){
                CommonUtils.clickBanner(getContext(),bannerModel);
                // The two mode checks are independent ifs; since they compare mode to different
                // literals, at most one of them fires.
                if ("wx".equals(bannerModel.getClick_event().mode)){
                    // TextUtils.isEmpty is true for null as well, so a missing wx_path is passed
                    // as "".
                    WechatHelper.toSmallProgram(getContext(), bannerModel.getClick_event().wx_id, TextUtils.isEmpty(bannerModel.getClick_event().wx_path)?"":bannerModel.getClick_event().wx_path);
                }
                if ("inner".equals(bannerModel.getClick_event().mode) && "signet".equals(bannerModel.getClick_event().plate) && bannerModel.getClick_event().plate_id == 0){
                    // SIGN_TYPE is set before posting so the GO_GOODS receiver reads 1; this is
                    // the same pair the iv_goods button uses.
                    Constant.SIGN_TYPE = 1;
                    EventBus.getDefault().post(new EventBusMessage(MessageId.GO_GOODS, null));
                }
            }else {
                Intent intent = new Intent(getContext(), VideoActivity.class);
                intent.putExtra("tag_image_url", bannerModel.getResource_url());
                intent.putExtra("tag_video_url", bannerModel.getClick_event().url);
                startActivity(intent);
            }
        });
        // Each slide image is loaded with Glide straight from resource_url into the ImageView that
        // XBanner supplies.
        banner.loadImage((xBanner, model, view, position) -> {
            BannerModel bannerModel = ((BannerAdvertInfo)model).getXBannerUrl();

            Glide.with(view.getContext())
                    .load(bannerModel.getResource_url())
                    .into((ImageView) view);
        });
        // Wraps every BannerModel in a BannerAdvertInfo; the click and load callbacks above unwrap
        // it again with getXBannerUrl.
        List<BannerAdvertInfo> bannerAdvertInfoList = new ArrayList<>();
        for (int i = 0; i < bannnerList.size(); i++) {
            bannerAdvertInfoList.add(new BannerAdvertInfo(bannnerList.get(i)));
        }

        // Drop the placeholder background once there is banner data
        if(!bannerAdvertInfoList.isEmpty()){
            banner.setBackground(null);
        }

        banner.setBannerData(bannerAdvertInfoList);
        // Auto-play starts only after the new data is set, so rotation begins on the fresh slides.
        banner.startAutoPlay();
    }

    /**
     * Icon strip: each row shows icon_name and the image at icon_url, and opens SignDetailActivity
     * with that icon's sign_type.
     */
    public class TypeAdapter extends BaseQuickAdapter<HomeData.Icon, BaseViewHolder> {

        public TypeAdapter() {
            super(R.layout.item_type_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeData.Icon item) {
            helper.setText(R.id.tv_title, item.icon_name);
            Glide.with(HomeFragment.this.getContext()).load(item.icon_url).into((ImageView) helper.getView(R.id.iv_pic_show));
            // The listener is attached again on every bind and captures this row's item, so a
            // recycled row opens the item it currently shows.
            helper.getView(R.id.ll_type).setOnClickListener(v -> {
                Intent intent = new Intent(HomeFragment.this.getContext(), SignDetailActivity.class);
        intent.putExtra("sign_type", item.sign_type);
        HomeFragment.this.getContext().startActivity(intent);
            });
        }
    }

    /**
     * Two-column series grid showing show_name, price and buy_amount followed by a fixed suffix; a
     * tap opens SignDetailActivity keyed by series_id.
     */
    public class SeriesAdapter extends BaseQuickAdapter<HomeData.Series, BaseViewHolder> {

        public SeriesAdapter() {
            super(R.layout.item_sign_series);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeData.Series item) {
            helper.setText(R.id.tv_title, item.show_name)
                    .setText(R.id.tv_goods_price, item.price).setText(R.id.tv_sales_volume, item.buy_amount + "人已付款");
            // override(300, 300) loads both images at 300×300 pixels rather than full size, which
            // bounds memory in the grid.
            Glide.with(HomeFragment.this.getContext()).load(item.icon).apply(new RequestOptions().override(300, 300)).into((ImageView) helper.getView(R.id.iv_goods_price_xx));
            Glide.with(HomeFragment.this.getContext()).load(item.img).apply(new RequestOptions().override(300, 300)).into((ImageView) helper.getView(R.id.iv_goods_pic));
            helper.getView(R.id.ll_item_content).setOnClickListener(v -> {
                Intent intent = new Intent(HomeFragment.this.getContext(), SignDetailActivity.class);
                intent.putExtra("series_id", item.series_id);
                startActivity(intent);

            });
        }
    }

    /**
     * Today strip of SignModel items; a tap opens SignDetailActivity keyed by font_id instead of
     * series_id or sign_type.
     */
    public class TodayAdapter extends BaseQuickAdapter<SignModel, BaseViewHolder> {

        public TodayAdapter() {
            super(R.layout.item_sign_today);
        }

        @Override
        protected void convert(BaseViewHolder helper, SignModel item) {
            // The price goes through the num_of_money string resource, so its format lives in
            // resources rather than here.
            helper.setText(R.id.tv_title, item.getShow_name())
                    .setText(R.id.tv_goods_price, HomeFragment.this.getContext().getString(R.string.num_of_money, item.getPrice()))
                    .setText(R.id.tv_sales_volume, "已售" + item.getBuy_amount());
            Glide.with(HomeFragment.this.getContext()).load(item.getImg()).apply(new RequestOptions().override(300, 300)).into((ImageView) helper.getView(R.id.iv_goods_pic));
            helper.getView(R.id.ll_item_content).setOnClickListener(v -> {
                Intent intent = new Intent(HomeFragment.this.getContext(), SignDetailActivity.class);
                intent.putExtra("font_id", item.getFont_id());
                HomeFragment.this.getContext().startActivity(intent);
            });
        }
    }

    /**
     * Dispatches the five bound clicks by view id. iv_sign sets SIGN_TYPE to 0 before posting
     * GO_SIGN, and iv_goods sets it to 1 before GO_GOODS, so the receiver can read which mode was
     * chosen.
     */
    @OnClick({R.id.ll_sign_free, R.id.ll_go_sign_type, R.id.iv_sign, R.id.iv_goods, R.id.iv_small_program})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sign_free:
                startActivity(new Intent(getActivity(), SignFreeActivity.class));
                break;
            case R.id.ll_go_sign_type:
                startActivity(new Intent(getActivity(), SignTypeActivity.class));
                break;
            case R.id.iv_sign:
                Constant.SIGN_TYPE = 0;
                EventBus.getDefault().post(new EventBusMessage(MessageId.GO_SIGN, null));
                break;
            case R.id.iv_goods:
                Constant.SIGN_TYPE = 1;
                EventBus.getDefault().post(new EventBusMessage(MessageId.GO_GOODS, null));
                break;
            case R.id.iv_small_program:
                // Opens the mini program by its fixed id with an empty path.
                WechatHelper.toSmallProgram(getContext(), "gh_67caad864193", "");
                break;
        }
    }
}
