package com.fenrivan.followup.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrivan.followup.R;

import java.util.List;

/**
 * 单选文字列表: one name a row, the chosen row highlighted (the province and city lists).
 */
abstract class SelectListAdapter<T> extends ListAdapterBase<T> {
    private int selectItem;

    SelectListAdapter(Context context, List<T> list, int selectItem) {
        super(context, list);
        this.selectItem = selectItem;
    }

    /**
     * 行上显示的名称
     */
    abstract String getName(T item);

    public void setSelectItem(int position) {
        selectItem = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_select_text, parent, false));
        view.setText(getName(list.get(position)));
        boolean selected = position == selectItem;
        view.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.list_bg));
        view.setTextColor(ContextCompat.getColor(context, selected ? R.color.tophead : R.color.black));
        return view;
    }
}
