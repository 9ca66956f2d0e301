/*
 * Formats y-axis labels as integers by truncating toward zero, so 3.9 shows "3" and -2.7 shows
 * "-2".
 */
package com.fenrivan.followup.view.statistics;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class CustomYAxisValueFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return (int) value + "";
    }
}
