/*
 * Plain stand-in for MPAndroidChart 3.0.x's ChartData (not served here): keeps a chart's data sets
 * and their value formatter.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public abstract class ChartData<T> {
    private final List<T> dataSets;
    private IValueFormatter valueFormatter;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }
}
