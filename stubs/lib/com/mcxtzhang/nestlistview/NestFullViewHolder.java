/*
 * Stand-in for NestFullListView's NestFullViewHolder (not served here): finds and sets the views
 * of one row.
 */
package com.mcxtzhang.nestlistview;

import android.view.View;
import android.widget.TextView;

public class NestFullViewHolder {
    private final View convertView;

    public NestFullViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }

    public NestFullViewHolder setText(int viewId, String text) {
        ((TextView) convertView.findViewById(viewId)).setText(text);
        return this;
    }

    public NestFullViewHolder setTextColor(int viewId, int color) {
        ((TextView) convertView.findViewById(viewId)).setTextColor(color);
        return this;
    }

    /** visible 为 false 时隐藏且不占位 */
    public NestFullViewHolder setVisible(int viewId, boolean visible) {
        convertView.findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
