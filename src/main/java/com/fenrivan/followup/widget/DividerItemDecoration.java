package com.fenrivan.followup.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 按主题的列表分隔线 (android:listDivider) 画的纵向列表分隔线；调用方只传 LinearLayoutManager.VERTICAL
 */
public class DividerItemDecoration extends com.fenrivan.followup.common.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(listDivider(context));
    }

    private static Drawable listDivider(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        return divider != null ? divider : new ColorDrawable(0xFFE5E5E5);
    }
}
