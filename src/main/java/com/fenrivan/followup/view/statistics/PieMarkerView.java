/*
 * Draws the popup shown over a highlighted pie slice. It splits the entry label on "$" into a
 * name, an enrolment count and a colour integer. It shows the slice value as a percentage with the
 * count, applies a rounded white background with a 1 dp stroke in the slice colour, and positions
 * the popup centred above the touch point.
 */
package com.fenrivan.followup.view.statistics;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DrawableUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class PieMarkerView extends MarkerView {
    private TextView tvTitle,tvCount;
    public PieMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);

        tvTitle = findViewById(R.id.tv_title);
        tvCount = findViewById(R.id.tv_count);
    }

    //显示饼状图的内容
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        //显示饼状图中的“名称$入组人数$项目颜色”
        String[] split = ((PieEntry) e).getLabel().split("\\$");
        // Labels need at least three "$"-separated parts with a numeric third part, or indexing or
        // parseInt fails.
        tvTitle.setText(split[0]+"："+e.getY()+"%");
        tvCount.setText("入组人数："+split[1]);
        //根据label中的项目颜色设置圆角描边背景
        setBackgroundDrawable(DrawableUtils.getRadiusDrawableWithPxStroke(getContext(),10,Color.WHITE, DensityUtils.dp2px(getContext(),1),Integer.parseInt(split[2])));
        super.refreshContent(e,highlight);
    }

    //改变饼状图中的文字内容的位置
    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
