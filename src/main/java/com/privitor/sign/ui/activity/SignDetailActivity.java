/*
 * Shows one signature product's detail page. The three intent extras sign_type, series_id and
 * font_id go to RetrofitHelper.signInfo, and showGoods renders the returned SignDetailModel into
 * text fields, an image banner, an optional video player and a WebView of description images.
 * showGoods also stores the model in the field the order button reads later, and it appends a
 * deduplicated browsing record to preferences. Banner autoplay follows onResume and onPause, and
 * all GSY videos are released in onDestroy. The share and order buttons depend on a ShareModel
 * read in initData and on the login state at the time of the click.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.banner.BannerImageInfo;
import com.privitor.sign.bean.ShareModel;
import com.privitor.sign.bean.SignRecordModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.bean.sign.SignDetailModel;
import com.privitor.sign.config.PreferenceConfig;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.servertool.ServerH5Activity;
import com.privitor.sign.ui.fragment.SignSelectDialogFragment;
import com.privitor.sign.util.BitmapUtil;
import com.privitor.sign.util.DeviceUtil;
import com.privitor.sign.util.ShareSdkUtil;
import com.privitor.sign.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.stx.xhb.xbanner.XBanner;
import com.thl.thl_advertlibrary.config.AdvertConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SignDetailActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.videoplayer)
    StandardGSYVideoPlayer videoplayer;

    @BindView(R.id.iv_goods_pic)
    WebView mWebView;

    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;

    @BindView(R.id.tv_goods_price)
    TextView tv_goods_price;

    @BindView(R.id.tv_goods_origin_price)
    TextView tv_goods_origin_price;

    @BindView(R.id.tv_sales_volume)
    TextView tv_sales_volume;

    @BindView(R.id.banner)
    XBanner banner;

    @BindView(R.id.view_top)
    View mView_top;

    @BindView(R.id.rg_show)
    RadioGroup rg_show;


    @BindView(R.id.ll_postage_price)
    LinearLayout ll_postage_price;

    /**
     * Stays null until a detail response with data arrives; the order button checks it before
     * opening the selection dialog.
     */
    SignDetailModel model;
    /**
     * Built in initData. Its url and is_switch decide whether the share entry is shown, and it is
     * handed to ShareSdkUtil when share is clicked.
     */
    ShareModel shareModel;

    @Override
    protected int initView() {
        return R.layout.activity_sign_detail;
    }

    @Override
    protected void initData() {
        setStatusBar(this, mView_top, true, true);

        iv_back.setImageResource(R.mipmap.icon_del);

        // After getObject() is called, the share entry stays visible only when the URL is
        // non-empty and is_switch equals exactly 1; any other value hides it.
        shareModel = new ShareModel();
        shareModel.getObject();
        if (TextUtils.isEmpty(shareModel.getUrl()) || shareModel.getIs_switch() != 1) {
            findViewById(R.id.ll_share).setVisibility(View.GONE);
        }
        // saveRecord reads the same three extras again, so the request and the browsing record use
        // identical keys.
        requestGoodsDetail(getIntent().getStringExtra("sign_type"), getIntent().getStringExtra("series_id"), getIntent().getStringExtra("font_id"));
    }

    private void requestGoodsDetail(String sign_type, String series_id, String font_id) {
        // The request runs on the io scheduler and the observer callbacks run on the main thread,
        // so showGoods can touch views directly. The progress dialog opened in onSubscribe is
        // closed in onComplete.
        RetrofitHelper.getInstance().signInfo(sign_type, series_id, font_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<SignDetailModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        MyApplication.getContext().showProgress(SignDetailActivity.this, "正在查询商品详情",
                                true);
                    }

                    @Override
                    public void success(BaseModel<SignDetailModel> response) {
                        // A response with no data payload only shows a toast; the page keeps its
                        // layout defaults and model stays null.
                        if (response.getData() != null) {
                            showGoods(response.getData());
                        } else {
                            ToastUtil.showToastShort("商品信息为空");
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);

                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }

    private void showGoods(SignDetailModel signModel) {
        // The model is stored before the destroyed check. If the activity is gone or unbind has
        // cleared its views, no view is touched and no record is saved.
        this.model = signModel;
        if (isDestroyed() || tvGoodsName == null) return;
        tvGoodsName.setText(model.getTitle());
        tv_goods_price.setText(getString(R.string.num_of_money, model.getShow_price()));
        tv_goods_origin_price.setVisibility(View.VISIBLE);
        tv_goods_origin_price.setText(getString(R.string.num_of_money, signModel.getShow_origin_price()));

        // This assigns STRIKE_THRU together with ANTI_ALIAS as the whole flag set, so the original
        // price is drawn struck through.
        tv_goods_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_sales_volume.setText("月销" + model.getBuy_amount() + "笔");

        // The postage row is hidden only when both signet and copybook are null; if either one is
        // present, the row stays visible.
        if (model.getSignet() == null && model.getCopybook() == null)
            ll_postage_price.setVisibility(View.GONE);


        // Runs after the null checks above, so a record is written only for a detail that is
        // actually displayed.
        saveRecord();

        mWebView.loadData(getHtml(model.getDes_pic()), "text/html", "UTF-8");
        // setVideoplayer runs ahead of videoplayer.setUp below, so the option list is already on
        // the GSYVideoManager instance when the first video is attached.
        setBannerData();
        setVideoplayer();

        // Without at least one video URL, both the player and the banner/video toggle are hidden
        // and only the banner remains. Otherwise only the first URL is played, and a frame at time
        // 0 from that same URL is loaded as the cover image.
        if (signModel.banner_video == null || signModel.banner_video.size() <= 0) {
            videoplayer.setVisibility(View.GONE);
            rg_show.setVisibility(View.GONE);
        } else {

            videoplayer.setUp(signModel.banner_video.get(0), true, "");

            //增加封面
            ImageView imageView = new ImageView(this);
            videoplayer.setThumbImageView(imageView);
            videoplayer.setVisibility(View.VISIBLE);
            rg_show.setVisibility(View.VISIBLE);
            BitmapUtil.loadVideoScreenshot(this, signModel.banner_video.get(0), imageView, 0L);

        }
    }

    @OnClick({R.id.bt_confirm, R.id.iv_back, R.id.ll_kefu, R.id.ll_share})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_kefu:
                // Customer service opens ServerH5Activity when AdvertConfig.freeTimeModel is set
                // and falls back to DeviceUtil.goToQQ when it is null.
                if (AdvertConfig.freeTimeModel != null) {
                    startActivity(new Intent(this, ServerH5Activity.class));
                } else {
                    DeviceUtil.goToQQ();
                }
                break;
            case R.id.ll_share:
                ShareSdkUtil.getInstance().shareFromCenter(this, shareModel);
                break;
            // Ordering requires a login. Without one, setUserLogout is called and a toast asks the
            // user to register and log in. Until the detail has loaded there is nothing to order.
            case R.id.bt_confirm:
                if (MyApplication.getContext().isLogin()) {
                    if (model != null) SignSelectDialogFragment.show(this, model.clone());
                } else {
                    MyApplication.getContext().setUserLogout(this, false);
                    ToastUtil.showToastLong("亲，请注册登录后再下单购买哦");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 把图片重组一下
     */
    private String getHtml(List<String> content) {
        // Each URL becomes a full-width img tag. For example, ["a.jpg", "b.jpg"] yields
        // "<html><body><img src='a.jpg' width='100%'/><img src='b.jpg'
        // width='100%'/></body></html>", and a null list gives an empty body.
        StringBuffer html = new StringBuffer();
        html.append("<html><body>");
        if (content != null) {
            for (String url : content) {
                // htmlEncode escapes quotes and angle brackets, so a URL containing a single quote
                // cannot end the single-quoted src attribute early.
                String src = url != null ? TextUtils.htmlEncode(url) : null;
                html.append("<img src='" + src + "' width='100%'/>");
            }
        }
        html.append("</body></html>");
        return html.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers a resume or pause that happens after unbind has cleared the field.
        if (banner != null)
            banner.startAutoPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (banner != null)
            banner.stopAutoPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared manager, not only this page's player.
        GSYVideoManager.releaseAllVideos();
    }

    private void setVideoplayer() {
        // Every option is set in OPT_CATEGORY_FORMAT except packet-buffering, which is a
        // player-category option set to 0.
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video"));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20000));//20s
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1));  // 无限读
        //设置播放前的最大探测时间
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100));

        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240));
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1));

        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0));

        // The list is stored on the shared GSYVideoManager instance, so it applies to any player
        // using that manager after this call.
        GSYVideoManager.instance().setOptionModelList(list);

        videoplayer.getTitleTextView().setVisibility(View.GONE);
        videoplayer.getBackButton().setVisibility(View.GONE);

        // Checking rb_show_2 shows the image banner and any other checked id shows the video
        // player; each branch hides the other view, so the two never appear together.
        rg_show.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_show_2) {
                banner.setVisibility(View.VISIBLE);
                videoplayer.setVisibility(View.GONE);
            } else {
                videoplayer.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
            }
        });

    }

    private void setBannerData() {
        // The loader receives each item as an Object and casts it to BannerImageInfo, which
        // matches the list built below. The lambda's model parameter shadows the activity field.
        banner.loadImage((banner, model, view, position) -> {
            BannerImageInfo bannerInfo = (BannerImageInfo) model;
            String imageUrl = bannerInfo.getXBannerUrl();
            Glide.with(view.getContext())
                    .load(imageUrl)
                    .into((ImageView) view);
        });
        List<BannerImageInfo> images = new ArrayList<>();
        // When banner_img is null or empty, an empty list is still passed to setBannerData.
        if (model.banner_img != null && model.banner_img.size() > 0)
            for (String url : model.banner_img)
                images.add(new BannerImageInfo(url));
        banner.setBannerData(images);
        // Playback is started here as well, because the response arrives asynchronously and may
        // come after onResume has already called startAutoPlay.
        banner.startAutoPlay();
    }

    /**
     * 保存浏览记录，相同的记录只保存一次
     */
    private void saveRecord() {

        Type type = new TypeToken<List<SignRecordModel>>() {
        }.getType();
        // Records are kept as one JSON array under "record_of_goods". When nothing is stored,
        // fromJson yields null and an empty list is used instead.
        List<SignRecordModel> list = new Gson().fromJson(PreferenceConfig.getKeyValue("record_of_goods", String.class), type);
        if (list == null)
            list = new ArrayList<>();

        SignRecordModel signRecordModel = new SignRecordModel();
        signRecordModel.setTitle(model.getTitle());
        signRecordModel.setBuy_amount(model.getBuy_amount());
        signRecordModel.setShow_price(model.getShow_price());

        // The first banner image, if there is one, becomes the record's thumbnail; otherwise img
        // is left unset.
        if (model.banner_img != null && model.banner_img.size() > 0)
            signRecordModel.setImg(model.banner_img.get(0));

        signRecordModel.sign_type = getIntent().getStringExtra("sign_type");
        signRecordModel.font_id = getIntent().getStringExtra("font_id");
        signRecordModel.series_id = getIntent().getStringExtra("series_id");

        boolean isHave = false;
        for (SignRecordModel record : list) {

            // Records match only when font_id, series_id and sign_type are all equal, and
            // TextUtils.equals treats two nulls as equal. For example, a stored record with
            // sign_type "1", series_id "5" and font_id "3" sets isHave for a visit with the same
            // triple. The list then keeps its size, and the stored title and price are not
            // refreshed.
            if (TextUtils.equals(record.font_id, signRecordModel.font_id) &&
                    TextUtils.equals(record.series_id, signRecordModel.series_id)
                    && TextUtils.equals(record.sign_type, signRecordModel.sign_type)) {
                isHave = true;
                break;
            }
        }

        if (!isHave) {
            list.add(signRecordModel);
        }

        // The whole list is written back on every call, even when nothing was added.
        PreferenceConfig.setKeyValue("record_of_goods", new Gson().toJson(list));
    }
}
