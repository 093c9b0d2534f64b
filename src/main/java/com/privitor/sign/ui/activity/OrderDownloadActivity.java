/*
 * Shows the media files of one order and lets the user watch videos or save files to the device.
 * The order id comes from the "order_id" intent extra and is fetched off the main thread; the
 * result fills a two-column grid. Each grid cell gets a click callback that either opens the video
 * player or asks for storage permission and then starts a download. An ad dialog is shown as soon
 * as the screen is set up, while the order is still loading, and its confirm button leaves for
 * SignTypeActivity.
 */
package com.privitor.sign.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.feichongtech.permissions.manager.PermissionsManager;

import com.privitor.sign.R;
import com.privitor.sign.app.BaseActivity;
import com.privitor.sign.app.MyApplication;
import com.privitor.sign.bean.OrderResultModel;
import com.privitor.sign.bean.base.BaseModel;
import com.privitor.sign.config.AppFileConfig;
import com.privitor.sign.custom.DialogManager;
import com.privitor.sign.custom.recyclerview.Base.RecycleViewCallBack;
import com.privitor.sign.custom.recyclerview.RecyclerAdapter;
import com.privitor.sign.custom.recyclerview.RecyclerDataHolder;
import com.privitor.sign.helper.download.DownloadManager;
import com.privitor.sign.holder.GoodsDataHolder;
import com.privitor.sign.http.BaseObserver;
import com.privitor.sign.http.RetrofitHelper;
import com.privitor.sign.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderDownloadActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView rv_pics;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_go_goods)
    TextView tv_go_goods;

    /**
     * Created in initData before the request starts, so showOrderDetail can always fill it; its
     * list is replaced as a whole.
     */
    RecyclerAdapter mPicAdapter;

    @Override
    protected int initView() {
        return R.layout.activity_order_download;
    }

    @Override
    protected void initData() {
        // The top placeholder view is passed in so the base class can size it for the status bar.
        setStatusBar(this, viewTop, true, true);
        tvTitle.setText("下载签名");
        mPicAdapter = new RecyclerAdapter(this);
        rv_pics.setLayoutManager(new GridLayoutManager(this, 2));
        rv_pics.setAdapter(mPicAdapter);

        // Shown before the order request, so it overlaps the loading progress; confirming it
        // finishes this screen.
        DialogManager.showAdDialog(this, new DialogManager.OnConfirmListener() {
            @Override
            public void confirm() {
                startActivity(new Intent(OrderDownloadActivity.this, SignTypeActivity.class));
                finish();
            }
        });

        // A missing extra gives null, which is passed unchanged to the request.
        String order_id = getIntent().getStringExtra("order_id");
        requestOrderInfoData(order_id);
    }

    private void requestOrderInfoData(String order_id) {
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // observer may touch views directly.
        RetrofitHelper.getInstance().getOrderInfo(order_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseModel<OrderResultModel>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The progress dialog opens on subscribe and is closed in onComplete.
                        MyApplication.getContext().showProgress(OrderDownloadActivity.this, "正在获取订单详情", true);
                    }

                    @Override
                    public void success(BaseModel<OrderResultModel> model) {
                        // A successful response with no data only shows a toast and leaves the
                        // grid empty.
                        if (model.getData() != null) {
                            showOrderDetail(model.getData());
                        } else {
                            ToastUtil.showToastShort("订单信息获取失败！");
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        // Shows the raw exception message after the base observer has handled the
                        // failure.
                        ToastUtil.showToastShort(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        MyApplication.getContext().hideProgress();
                    }
                });
    }

    /**
     * Cells are added in a fixed order: images (type 0), then png files (type 2), then videos
     * (type 1), and each null list is skipped. For example, 2 images, 1 png and 1 video give
     * positions 0 and 1 with type 0, position 2 with type 2, and position 3 with type 1. With all
     * three lists null, the grid is set to an empty list.
     */
    private void showOrderDetail(OrderResultModel data) {
        List<RecyclerDataHolder> holderList = new ArrayList<>();
        if (data.getImgs() != null) {
            for (OrderResultModel.MediaModel model : data.getImgs()) {
                holderList.add(createHolder(model, 0));
            }
        }
        if (data.getPng() != null) {
            for (OrderResultModel.MediaModel model : data.getPng()) {
                holderList.add(createHolder(model, 2));
            }
        }
        if (data.getVideo() != null) {
            for (OrderResultModel.MediaModel model : data.getVideo()) {
                holderList.add(createHolder(model, 1));
            }
        }
        mPicAdapter.setDataHolders(holderList);
    }

    /**
     * Back only closes the screen; the other button goes to SignTypeActivity and closes this one,
     * like confirming the ad dialog.
     */
    @OnClick({R.id.iv_back, R.id.tv_go_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_go_goods:
                startActivity(new Intent(this, SignTypeActivity.class));
                finish();
                break;
        }
    }

    /**
     * type is the media type code given to the holder. An item click with tag R.id.iv_play opens the
     * video player. Any other tag starts the storage permission request and then the download.
     */
    private GoodsDataHolder createHolder(OrderResultModel.MediaModel model, int type) {
        GoodsDataHolder holder = new GoodsDataHolder(model, type);
        holder.setCallBack(new RecycleViewCallBack<OrderResultModel.MediaModel>() {
            @Override
            public void onItemClick(int position, OrderResultModel.MediaModel item, int tag) {
                switch (tag) {
                    case R.id.iv_play:
                        Intent intent = new Intent(OrderDownloadActivity.this, VideoActivity.class);
                        intent.putExtra("tag_video_url", item.url);
                        startActivity(intent);
                        break;
                    default:
                        // Any tag other than iv_play reaches here, so a tap anywhere else on the
                        // cell starts the permission flow.
                        PermissionsManager.INSTANCE
                                .init()
                                .setPermissionsData("下载签名到本地，我们需要您的存储权限。", new ArrayList<>())
                                .setPermissionsSdList(true)
                                .request(OrderDownloadActivity.this, granted -> {
                                    if (granted) {
                                        // Every download targets the same media location from
                                        // AppFileConfig and passes along the item's md5 and url.
                                        downLoadFile(item.md5, item.url,AppFileConfig.getMediaFile());
                                    } else {
                                        ToastUtil.showToastLong("您拒绝我们的权限。我们无法为您服务哦！");
                                    }
                                    // The callback's interface has a non-void return type, so null
                                    // is returned.
                                    return null;
                                });
                        break;
                }
            }

            @Override
            public void onItemCheck(int position, OrderResultModel.MediaModel model, boolean check) {

            }
        });
        return holder;
    }

    /**
     * A new DownloadManager is built for each call, with no progress view and with toasts enabled.
     */
    public void downLoadFile(String md5,String url,File targetFile) {
        new DownloadManager()
                .setDownloadResultListener(new DownloadManager.DownloadResultListener() {
                    @Override
                    public void onSuccess(String path) {
                        ToastUtil.showToastLong("下载完成，文件已保存至您的相册。");
                        MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    }

                    @Override
                    public void onError() {
                        ToastUtil.showToastLong("下载失败");
                    }
                })
                .setActivity(this)
                .setIsNeedShowView(false)
                .setFileMd5(md5)
                .setToast(true)
                .setUrl(url, targetFile)
                .start();
    }
}
