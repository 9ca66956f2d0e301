/*
 * Plain stand-in for MPAndroidChart 3.0.x's IPieDataSet (not served here): the type of a pie data
 * set.
 */
package com.github.mikephil.charting.interfaces.datasets;

public interface IPieDataSet {
}
