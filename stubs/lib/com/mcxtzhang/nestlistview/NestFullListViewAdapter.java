/*
 * Stand-in for NestFullListView's NestFullListViewAdapter (not served here): the row layout and
 * the items of a NestFullListView, each bound through onBind.
 */
package com.mcxtzhang.nestlistview;

import java.util.List;

public abstract class NestFullListViewAdapter<T> {
    private final int itemLayoutId;
    private final List<T> datas;

    public NestFullListViewAdapter(int itemLayoutId, List<T> datas) {
        this.itemLayoutId = itemLayoutId;
        this.datas = datas;
    }

    public List<T> getDatas() {
        return datas;
    }

    int getItemLayoutId() {
        return itemLayoutId;
    }

    public abstract void onBind(int pos, T t, NestFullViewHolder holder);
}
