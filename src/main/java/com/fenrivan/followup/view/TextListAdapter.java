package com.fenrivan.followup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 一行一个名称的列表
 */
public abstract class TextListAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mList;

    protected TextListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    /** 该项显示的名称 */
    protected abstract String textOf(T item);

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(textOf(mList.get(position)));
        return convertView;
    }
}
