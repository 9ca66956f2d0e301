/*
 * RecyclerView decoration that spaces items vertically and paints a header image at the list's
 * top-left corner. The flag chooses the header layout: "adv" selects the advertisement header and
 * any other value, including null, selects the surge header. The header is inflated, laid out to
 * the size of the first visible child and turned into a bitmap once, on the first draw with
 * children present, and that bitmap is reused after that.
 */
package com.fenrivan.followup.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrivan.followup.R;
import com.fenrivan.followup.util.DensityUtils;

public class HorizontalScrollDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private Bitmap bitmap;
    private String flag;

    public HorizontalScrollDecoration(Context context, int height, String flag) {
        // height is given in dp and stored as pixels.
        dividerHeight = DensityUtils.dp2px(context, height);
        this.flag = flag;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildLayoutPosition(view);
        //item在adapter中的位置,从0开始
        if (pos == 0) {
            outRect.bottom = dividerHeight / 2;
            outRect.top = 0;
        } else if (pos == state.getItemCount() - 1) {
            outRect.bottom = dividerHeight;
            outRect.top = dividerHeight / 2;
        } else {
            outRect.bottom = dividerHeight / 2;
            outRect.top = dividerHeight / 2;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //在列表左上角绘制头部视图
        int childCount = parent.getChildCount();
        // With no children nothing is drawn and no bitmap is built, which also guarantees
        // getChildAt(0) exists in getBitmap. The same bitmap is drawn at (0, 0) once per child.
        for (int i = 0; i < childCount; i++) {
            if (bitmap == null) {
                bitmap = getBitmap(parent);
            }
            c.drawBitmap(bitmap, 0, 0, null);
        }
    }

    private Bitmap getBitmap(RecyclerView parent) {
        View view = null;
        if("adv".equals(flag)){
            view = View.inflate(parent.getContext(), R.layout.item_adv_detail_header, null);
        }else{
            view = View.inflate(parent.getContext(), R.layout.item_surge_detail_header, null);
        }

        if (view == null) {
            return null;
        }
        // The header gets the height and right edge of the first visible child, so it covers that
        // row's area as it was when the bitmap was first built.
        int realHeight = parent.getChildAt(0).getHeight();
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setDrawingCacheEnabled(true);
        // Measured without limits first, so the view can lay out its children before being forced
        // to the first child's bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, parent.getChildAt(0).getRight(), realHeight);
        view.buildDrawingCache();
        // The bitmap comes from the view's drawing cache and is kept in the field by onDrawOver,
        // so it is built only once.
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
}
