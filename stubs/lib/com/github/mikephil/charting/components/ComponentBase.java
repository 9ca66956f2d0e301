/*
 * Plain stand-in for MPAndroidChart 3.0.x's ComponentBase (not served here): whether a chart part
 * is shown, and its text size.
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
