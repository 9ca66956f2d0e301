package com.fenrivan.followup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 一行一个名称的列表
 */
public abstract class TextListAdapter<T> extends ListAdapterBase<T> {

    protected TextListAdapter(Context context, List<T> list) {
        super(context, list);
    }

    /** 该项显示的名称 */
    protected abstract String textOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(textOf(list.get(position)));
        return convertView;
    }
}
