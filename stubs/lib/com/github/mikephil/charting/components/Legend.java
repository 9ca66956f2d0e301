/*
 * Plain stand-in for MPAndroidChart 3.0.x's Legend (not served here): a chart's legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
