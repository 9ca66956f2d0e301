/*
 * Plain stand-in for MPAndroidChart 3.0.x's PieDataSet (not served here): a set of slices and how
 * their value lines would be laid out.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends BaseDataSet<PieEntry> implements IPieDataSet {

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setSelectionShift(float shift) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    public void setValueLinePart2Length(float length) {
    }

    public void setYValuePosition(ValuePosition position) {
    }

    public enum ValuePosition {
        OUTSIDE_SLICE
    }
}
