/*
 * Plain stand-in for MPAndroidChart 3.0.x's MPPointF (not served here): a point: where a marker is
 * drawn relative to its value.
 */
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
