package com.privitor.sign.custom.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One cell of a RecyclerAdapter: its data, its layout and how it fills the layout.
 */
public abstract class RecyclerDataHolder<T> {

    private T mData;
    protected Base.RecycleViewCallBack<T> mCallBack;

    public RecyclerDataHolder(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    public void setCallBack(Base.RecycleViewCallBack<T> callBack) {
        mCallBack = callBack;
    }

    public abstract int getLayoutId();

    /**
     * Fills the cell; holder.getAdapterPosition() gives the cell's position when it is tapped.
     */
    public abstract void onBindView(Context context, RecyclerView.ViewHolder holder, View itemView, T data);
}
