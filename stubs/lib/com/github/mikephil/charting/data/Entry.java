/*
 * Plain stand-in for MPAndroidChart 3.0.x's Entry (not served here): a point: x and y.
 */
package com.github.mikephil.charting.data;

public class Entry extends BaseEntry {
    private final float x;

    public Entry(float x, float y) {
        super(y);
        this.x = x;
    }

    public float getX() {
        return x;
    }
}
