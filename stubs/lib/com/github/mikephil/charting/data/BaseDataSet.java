/*
 * Plain stand-in for MPAndroidChart 3.0.x's BaseDataSet (not served here): keeps a data set's
 * entries, label, colours and value formatter.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private IValueFormatter valueFormatter;

    public BaseDataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
