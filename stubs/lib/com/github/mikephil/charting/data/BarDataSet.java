/*
 * Plain stand-in for MPAndroidChart 3.0.x's BarDataSet (not served here): a set of bars.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends BaseDataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
