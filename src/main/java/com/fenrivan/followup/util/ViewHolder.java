package com.fenrivan.followup.util;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * RecyclerView 的通用 ViewHolder（按 id 查找控件、setText 等）
 */
public class ViewHolder extends BaseViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}
