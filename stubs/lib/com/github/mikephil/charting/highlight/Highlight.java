/*
 * Plain stand-in for MPAndroidChart 3.0.x's Highlight (not served here): a highlighted value.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
