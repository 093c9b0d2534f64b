package com.privitor.sign.custom.recyclerview;

public class Base {

    /**
     * What a cell reports: a click (flag tells which part) or a check change.
     */
    public interface RecycleViewCallBack<T> {
        void onItemClick(int position, T item, int flag);

        void onItemCheck(int position, T item, boolean check);
    }
}
