/*
 * Sets a TextView to scroll its text horizontally instead of wrapping, with
 * ScrollingMovementMethod handling drags; the class holds static helpers only.
 */
package com.fenrivan.followup.util;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

public final class TextViewUtils {
    private TextViewUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void setTextViewScroll(TextView textView){
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setHorizontallyScrolling(true);
    }
}
