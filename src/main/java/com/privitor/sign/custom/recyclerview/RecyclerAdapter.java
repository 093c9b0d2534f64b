/*
 * Adapts a list of RecyclerDataHolder cells to RecyclerView, using each holder's layout resource
 * id as its view type. onCreateViewHolder inflates that id directly, and onBindViewHolder hands
 * the plain ViewHolder, its item view and the holder's data back to the same holder to fill. The
 * adapter keeps its own list, changed only through the set, add and remove methods, each sending
 * the matching notify call.
 */
package com.privitor.sign.custom.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of data holders; each holder brings its own layout.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<RecyclerDataHolder> mHolders = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setDataHolders(List<RecyclerDataHolder> holders) {
        mHolders.clear();
        // A null list just empties the adapter.
        if (holders != null) mHolders.addAll(holders);
        notifyDataSetChanged();
    }

    public void addDataHolder(RecyclerDataHolder holder) {
        mHolders.add(holder);
        // The holder is always appended, so its position is size minus one.
        notifyItemInserted(mHolders.size() - 1);
    }

    public void removeDataHolder(int position) {
        // An out-of-range position is ignored rather than thrown.
        if (position < 0 || position >= mHolders.size()) return;
        mHolders.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Holders with the same layout share a view type, so they recycle each other's views.
        return mHolders.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; all view
        // lookup happens in the data holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerDataHolder dataHolder = mHolders.get(position);
        dataHolder.onBindView(mContext, holder, holder.itemView, dataHolder.getData());
    }

    @Override
    public int getItemCount() {
        return mHolders.size();
    }
}
