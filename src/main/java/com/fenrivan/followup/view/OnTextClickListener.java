package com.fenrivan.followup.view;

import android.view.View;

/**
 * 弹框中文字按钮的点击
 */
public interface OnTextClickListener {
    void onClick(View view);
}
