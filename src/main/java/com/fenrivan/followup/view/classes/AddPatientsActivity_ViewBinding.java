/*
 * Binds the activity's layout views to its fields, wires click handling, and undoes both on
 * unbind. The one-argument constructor takes the window's decor view as the search root and hands
 * off to the two-argument one. That constructor looks up each view by id, checks its type and
 * stores it on the target. Two views, the condition row and the search text, also get click
 * listeners that forward to the same onViewClicked method. unbind must follow construction, may
 * run only once, and releases every field and listener set here.
 */
package com.fenrivan.followup.view.classes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

public class AddPatientsActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value afterwards marks the bindings as cleared.
     */
    private AddPatientsActivity target;

    /**
     * Kept so unbind can detach the condition row's click listener; the next field keeps the
     * search text's view for the same reason.
     */
    private View view2131166149;
    private View view2131166678;

    public AddPatientsActivity_ViewBinding(AddPatientsActivity target) {
        // Uses the whole window's decor view as the root, so it must run after the activity's
        // content view is set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public AddPatientsActivity_ViewBinding(final AddPatientsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming this description if the id is
        // absent, so a layout without this view fails here rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.rl_condition, "field 'rlCondition' and method 'onViewClicked'");
        target.rlCondition = Utils.castView(view, R.id.rl_condition, "field 'rlCondition'", RelativeLayout.class);
        view2131166149 = view;
        // The debouncing listener drops repeat clicks that arrive before the pending one is
        // handled; onViewClicked receives the clicked view and must tell the two sources apart by
        // it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each findRequiredViewAsType both finds and casts the view, failing with the field name
        // in the message when the view is missing or of the wrong class.
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.mRvPatient = Utils.findRequiredViewAsType(source, R.id.rv_patient, "field 'mRvPatient'", RecyclerView.class);
        target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
        target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.tvCheckedNum = Utils.findRequiredViewAsType(source, R.id.tv_checked_num, "field 'tvCheckedNum'", TextView.class);
        target.flAddMedicalRecord = Utils.findRequiredViewAsType(source, R.id.fl_add_medical_record, "field 'flAddMedicalRecord'", FrameLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        view2131166678 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    public void unbind() {
        AddPatientsActivity target = this.target;
        // A second unbind call fails here instead of quietly nulling fields that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlCondition = null;
        target.ivArrow = null;
        target.tvCondition = null;
        target.llSearch = null;
        target.etSearch = null;
        target.mRvPatient = null;
        target.mIndexBar = null;
        target.mTvSideBarHint = null;
        target.tvOk = null;
        target.tvCheckedNum = null;
        target.flAddMedicalRecord = null;
        target.rlTitle = null;
        target.tvSearch = null;
        target.tvTips = null;

        // Detaching the listeners drops the anonymous classes that hold the activity, so these
        // views no longer keep it reachable.
        view2131166149.setOnClickListener(null);
        view2131166149 = null;
        view2131166678.setOnClickListener(null);
        view2131166678 = null;
    }
}
