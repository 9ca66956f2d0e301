package com.fenrivan.followup.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * RecyclerView 的通用 ViewHolder（按 id 查找控件、setText 等），由布局 id 创建
 */
public class ViewHolder extends BaseViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder create(ViewGroup parent, int layoutId) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
