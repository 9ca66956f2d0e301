/*
 * Stand-in for Android-PickerView 3.x's CustomListener (not served here): hands over a picker's
 * custom layout once it is inflated.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
