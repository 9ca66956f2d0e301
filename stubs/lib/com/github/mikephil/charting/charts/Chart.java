/*
 * Plain stand-in for MPAndroidChart 3.0.x's Chart (not served here): a plain view that keeps the
 * data, description, legend, x axis and marker it is given, and draws no chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData> extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private T data;
    private IMarker marker;
    private Highlight[] highlighted;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }
}
