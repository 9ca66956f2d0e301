package com.fenrivan.followup.util;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 包装一个已有的 RecyclerView.Adapter，各行都交给它；没有头部行，getHeaderViewCount 总是 0。
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    public int getHeaderViewCount() {
        return 0;
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        inner.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount();
    }
}
