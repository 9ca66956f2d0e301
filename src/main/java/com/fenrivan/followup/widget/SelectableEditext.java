/*
 * An EditText that swallows the cut and paste context-menu actions by reporting them handled. All
 * other menu actions fall through to normal EditText behaviour.
 */
package com.fenrivan.followup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 禁止剪切和粘贴的输入框
 */

public class SelectableEditext extends EditText  {

    public SelectableEditext(Context context) {
        super(context);
    }
    public SelectableEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public SelectableEditext(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id){
            // Returning true marks the action as consumed, so neither the text nor the clipboard
            // changes.
            case android.R.id.cut:
                return true;
            case  android.R.id.paste:
                return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
