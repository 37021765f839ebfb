package com.android.duongnk.library.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds rows for a BaseAdapter: the adapter hands it each row's view (initViewHolder), then the
 * position to show (onBilViewHolder), with the adapter's list readable through getMData().
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected ItemViewClickListener itemViewClickListener;
    List<?> mData;

    public BaseViewHolder(View itemView, ItemViewClickListener itemViewClickListener) {
        super(itemView);
        this.itemViewClickListener = itemViewClickListener;
    }

    public abstract void initViewHolder(View v);

    public abstract void onBilViewHolder(List<?> obj, int pos, Context context);

    public abstract void onItemViewClick(View view, int pos);

    public List<?> getMData() {
        return mData;
    }
}
