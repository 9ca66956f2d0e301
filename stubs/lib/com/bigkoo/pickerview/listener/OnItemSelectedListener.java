/*
 * Stand-in for Android-PickerView 3.x's OnItemSelectedListener (not served here): a wheel came to
 * rest on another item.
 */
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
