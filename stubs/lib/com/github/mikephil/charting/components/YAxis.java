/*
 * Plain stand-in for MPAndroidChart 3.0.x's YAxis (not served here): a y axis and where its labels
 * lie.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setSpaceTop(float percent) {
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }
}
