/*
 * Plain stand-in for MPAndroidChart 3.0.x's Description (not served here): a chart's description
 * text.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
