/*
 * Plain stand-in for MPAndroidChart 3.0.x's IValueFormatter (not served here): turns a data value
 * into the text drawn at it (the stand-in charts draw nothing).
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
