/*
 * Plain stand-in for MPAndroidChart 3.0.x's BarEntry (not served here): one bar: x and its height.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
