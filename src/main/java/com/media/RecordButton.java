package com.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hold-to-record button under the name the chat and course screens use; it is RecordButton2.
 */
public class RecordButton extends RecordButton2 {

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
