/*
 * Tooltip bubble that MPAndroidChart shows over a tapped bar, with the bar's x label as the title
 * and its y value as the enrolment count. Both values go through the x-axis formatter passed in,
 * and getOffset places the bubble centered above the touch point.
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
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * @Description 点击柱状图上面的气泡
 */

public class BarMarkerView extends MarkerView {


    private TextView tvTitle;
    private TextView tvCount;
    /**
     * Applied to the y value as well as to x, so any value-specific mapping this formatter applies
     * to x labels also applies to the count.
     */
    private IAxisValueFormatter xAxisValueFormatter;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     */
    public BarMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);

        this.xAxisValueFormatter = xAxisValueFormatter;
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCount = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvTitle.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
        tvCount.setText("入组人数：" + xAxisValueFormatter.getFormattedValue(e.getY(), null));
        // The background is rebuilt on each refresh: white with a radius of 10 and a 1dp cyan
        // stroke.
        setBackgroundDrawable(DrawableUtils.getRadiusDrawableWithPxStroke(getContext(), 10, Color.WHITE, DensityUtils.dp2px(getContext(), 1.0f), Color.parseColor("#42E3F2")));
        // The base call comes last so that it measures and lays out the view with the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // For a 200×80 px bubble the offset is (-100, -80), which centers it horizontally with its
        // bottom edge at the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
