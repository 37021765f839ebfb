/*
 * Adapts any list into rows of one layout. onCreateViewHolder wraps each inflated row in a bare
 * holder, and onBindViewHolder hands the row's view, the list and the position to the single
 * shared BaseViewHolder, which binds the row and handles its taps. One binder serves every row, so
 * initViewHolder re-reads the views before each bind. updateData swaps the list and redraws all
 * rows.
 */
package com.android.duongnk.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Shows a list with one row layout; every row is inflated from layoutId and bound through the one
 * BaseViewHolder given, which reads the row's views and fills them for its position.
 */
public class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<?> mList;
    private final Context mContext;
    private final int mLayoutId;
    private final BaseViewHolder mBinder;

    public BaseAdapter(List<?> list, Context context, int layoutId, RecyclerView.ViewHolder viewHolder) {
        mList = list;
        mContext = context;
        mLayoutId = layoutId;
        // The cast throws ClassCastException unless the holder passed is a BaseViewHolder.
        mBinder = (BaseViewHolder) viewHolder;
    }

    public void updateData(List<?> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mBinder.mData = mList;
        mBinder.initViewHolder(holder.itemView);
        mBinder.onBilViewHolder(mList, position, mContext);
        holder.itemView.setOnClickListener(v -> mBinder.onItemViewClick(v, position));
    }

    @Override
    public int getItemCount() {
        // A null list throws here.
        return mList.size();
    }
}
