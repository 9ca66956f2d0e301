/*
 * Plain stand-in for MPAndroidChart 3.0.x's BaseEntry (not served here): a value on the y axis.
 */
package com.github.mikephil.charting.data;

public abstract class BaseEntry {
    private final float y;

    public BaseEntry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
