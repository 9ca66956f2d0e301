/*
 * Plain stand-in for MPAndroidChart 3.0.x's IBarDataSet (not served here): the type of a bar data
 * set.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
