package com.fenrivan.followup.view.statistics;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.text.DecimalFormat;

/**
 * 饼图百分比: a slice's value (already a percentage, the charts use percent values) with one
 * decimal and a percent sign, e.g. 37.5 %.
 */
public class PercentFormatter implements IValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("0.0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return mFormat.format(value) + " %";
    }
}
