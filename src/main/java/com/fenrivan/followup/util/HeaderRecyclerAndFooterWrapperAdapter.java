package com.fenrivan.followup.util;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给已有的 RecyclerView.Adapter 加头部行：每个头部行是一个布局和一份数据，由 onBindHeaderHolder
 * 填写；其后是被包装的 adapter 的各行。被包装的 adapter 的刷新会转成整表刷新。
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;
    private final List<Integer> headerLayouts = new ArrayList<>();
    private final List<Object> headerData = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 在列表头部加一行，layoutId 为它的布局，data 交给 onBindHeaderHolder
     */
    public void addHeaderView(int layoutId, Object data) {
        headerLayouts.add(layoutId);
        headerData.add(data);
        notifyDataSetChanged();
    }

    public int getHeaderViewCount() {
        return headerLayouts.size();
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    @Override
    public int getItemViewType(int position) {
        if (position < headerLayouts.size()) {
            // 头部行以其布局 id 为类型，与被包装 adapter 的小整数类型不冲突
            return headerLayouts.get(position);
        }
        return inner.getItemViewType(position - headerLayouts.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headerLayouts.contains(viewType)) {
            return ViewHolder.create(parent, viewType);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerLayouts.size()) {
            onBindHeaderHolder((ViewHolder) holder, position, headerLayouts.get(position), headerData.get(position));
        } else {
            inner.onBindViewHolder(holder, position - headerLayouts.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerLayouts.size() + inner.getItemCount();
    }
}
