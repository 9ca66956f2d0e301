package com.fenrivan.followup.view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器: one row for each item of the list it is given (the list is shared with its screen).
 */
abstract class ListAdapterBase<T> extends BaseAdapter {
    final Context context;
    final List<T> list;

    ListAdapterBase(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
