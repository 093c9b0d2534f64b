/*
 * Fills one media cell of an order's result list: the type chosen at construction picks the label
 * and whether a video frame with a play icon or a Glide-loaded image is shown, and each tappable
 * part forwards to the shared callback.
 */
package com.privitor.sign.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privitor.sign.R;
import com.privitor.sign.bean.OrderResultModel;
import com.privitor.sign.custom.recyclerview.RecyclerDataHolder;
import com.privitor.sign.util.BitmapUtil;

/**
 * A media cell of a finished order: type 0 image, 1 video, 2 png. A tap reports the id of the
 * tapped view as the flag (R.id.iv_play for the video's play button).
 */
public class GoodsDataHolder extends RecyclerDataHolder<OrderResultModel.MediaModel> {

    private final int mType;

    public GoodsDataHolder(OrderResultModel.MediaModel model, int type) {
        super(model);
        mType = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_goods_media;
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, View itemView, OrderResultModel.MediaModel model) {
        ImageView ivImg = itemView.findViewById(R.id.iv_img);
        ImageView ivPlay = itemView.findViewById(R.id.iv_play);
        TextView tvType = itemView.findViewById(R.id.tv_type);
        View tvDownload = itemView.findViewById(R.id.tv_download);
        // Type 1 takes a frame at time 0 from the video URL as its thumbnail; any other type,
        // including values other than 0 and 2, is shown as an image.
        if (mType == 1) {
            tvType.setText("视频");
            ivPlay.setVisibility(View.VISIBLE);
            BitmapUtil.loadVideoScreenshot(context, model.url, ivImg, 0L);
        } else {
            tvType.setText(mType == 2 ? "透明底PNG" : "图片");
            ivPlay.setVisibility(View.GONE);
            Glide.with(context).load(model.url).fitCenter().into(ivImg);
        }
        // One listener serves all three views; the callback tells them apart by the view id passed
        // as the flag, and the position is read at tap time so it stays right after inserts or
        // removals.
        View.OnClickListener listener = v -> {
            if (mCallBack != null) {
                mCallBack.onItemClick(holder.getAdapterPosition(), model, v.getId());
            }
        };
        ivImg.setOnClickListener(listener);
        ivPlay.setOnClickListener(listener);
        tvDownload.setOnClickListener(listener);
    }
}
