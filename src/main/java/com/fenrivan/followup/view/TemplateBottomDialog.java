/*
 * Bottom sheet with create, update and cancel options: cancel dismisses it, while create and
 * update both go to the one listener, which can tell them apart by the clicked view's id.
 */
package com.fenrivan.followup.view;

import android.view.View;
import android.widget.TextView;

import com.fenrivan.followup.R;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class TemplateBottomDialog extends BaseBottomDialog {

    /**
     * Must be set before create or update is tapped, since both call it directly.
     */
    private OnTextClickListener listener;

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindView(View v) {
        TextView tv_create = (TextView) v.findViewById(R.id.tv_create);
        TextView tv_update = (TextView) v.findViewById(R.id.tv_update);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }


    /**
     * Layout holding the tv_create, tv_update and tv_cancel views that bindView looks up.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.dialog_template_bottom;
    }
}
