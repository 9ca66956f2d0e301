/*
 * Full-screen styled dialog drawn at 0.9 window alpha, with a next-patient label and cancel and ok
 * buttons. In the shown code, both buttons only dismiss it.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrivan.followup.R;

public class NextPatientDlg extends Dialog {

    public Activity context;
    public PriorityListener listener;
    public TextView tv_nextpatient;
    public TextView tv_cancel;
    public TextView tv_ok;

    public NextPatientDlg(Activity context, PriorityListener listener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        this.listener = listener;
        this.setOwnerActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dlg_next_paient);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha applies to the whole dialog window, so 0.9 leaves the content slightly
        // see-through. setAttributes is needed for the change to take effect.
        lp.alpha = 0.9f;
        getWindow().setAttributes(
                lp);
        initView();
    }

    /**
     * Must run after setContentView in onCreate, since the views are looked up in that layout;
     * before that, findViewById returns null.
     */
    public void initView() {
        tv_nextpatient = (TextView) findViewById(R.id.tv_nextpatient);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Single refresh hook, handed in by the owning activity through the constructor.
     */
    public interface PriorityListener {
        void refreshpriority();
    }
}
