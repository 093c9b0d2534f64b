/*
 * One cell of the feedback image grid, where a null or empty path marks the add cell; binding
 * shows either the add prompt or the picked file, loaded with Glide and center-cropped, with its
 * delete icon.
 */
package com.privitor.sign.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.privitor.sign.R;
import com.privitor.sign.custom.recyclerview.RecyclerDataHolder;

import java.io.File;

/**
 * An image cell of the feedback grid. The empty one is the "add" cell and reports onItemCheck;
 * a picked image reports onItemClick so that it can be removed.
 */
public class ImgDataHolder extends RecyclerDataHolder<String> {

    public ImgDataHolder(String path) {
        super(path);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_img;
    }

    @Override
    public void onBindView(Context context, RecyclerView.ViewHolder holder, View itemView, String path) {
        ImageView ivImg = itemView.findViewById(R.id.iv_img);
        View tvAdd = itemView.findViewById(R.id.tv_add);
        View ivDel = itemView.findViewById(R.id.iv_del);
        // isAdd is captured by the click lambda, so a recycled view answers taps as the cell it
        // was last bound to.
        boolean isAdd = TextUtils.isEmpty(path);
        tvAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        ivImg.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        ivDel.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        if (!isAdd) {
            Glide.with(context).load(new File(path)).centerCrop().into(ivImg);
        }
        itemView.setOnClickListener(v -> {
            if (mCallBack == null) return;
            if (isAdd) {
                mCallBack.onItemCheck(holder.getAdapterPosition(), path, true);
            } else {
                // A tap anywhere on a picked image's cell reports R.id.iv_del as the flag, with
                // the path as the item.
                mCallBack.onItemClick(holder.getAdapterPosition(), path, R.id.iv_del);
            }
        });
    }
}
