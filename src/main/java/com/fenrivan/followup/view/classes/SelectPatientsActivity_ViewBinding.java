/*
 * Connects the activity's annotated view fields and its onViewClicked method to views found under
 * a root view. The constructor looks up each id, casts it to the field's type and assigns it.
 * rl_condition, tv_ok and tv_search also get a click listener that forwards to onViewClicked.
 * unbind reverses this by nulling the fields and removing the three listeners.
 */
package com.fenrivan.followup.view.classes;

import android.support.annotation.UiThread;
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

/**
 * Holds the target and the clickable views only so that unbind can undo the binding.
 */
public class SelectPatientsActivity_ViewBinding implements Unbinder {
    private SelectPatientsActivity target;

    /**
     * Kept apart from the target's fields so their listeners can still be removed after those
     * fields are nulled.
     */
    private View rlConditionView;
    private View tvOkView;
    private View tvSearchView;

    @UiThread
    public SelectPatientsActivity_ViewBinding(SelectPatientsActivity target) {
        // Uses the window's decor view as the root, so every id in the activity's content view can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPatientsActivity_ViewBinding(final SelectPatientsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing, and the message names both the field and
        // the click method that need it.
        view = Utils.findRequiredView(source, R.id.rl_condition, "field 'rlCondition' and method 'onViewClicked'");
        target.rlCondition = Utils.castView(view, R.id.rl_condition, "field 'rlCondition'", RelativeLayout.class);
        rlConditionView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not run
        // onViewClicked twice, for example opening two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.mRvPatient = Utils.findRequiredViewAsType(source, R.id.rv_patient, "field 'mRvPatient'", RecyclerView.class);
        target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.indexBar, "field 'mIndexBar'", IndexBar.class);
        target.mTvSideBarHint = Utils.findRequiredViewAsType(source, R.id.tvSideBarHint, "field 'mTvSideBarHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
        target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
        tvOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvCheckedNum = Utils.findRequiredViewAsType(source, R.id.tv_checked_num, "field 'tvCheckedNum'", TextView.class);
        target.flAddMedicalRecord = Utils.findRequiredViewAsType(source, R.id.fl_add_medical_record, "field 'flAddMedicalRecord'", FrameLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectPatientsActivity target = this.target;
        // A second unbind call fails here because the first one set target to null.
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

        // Removing the listeners drops the views' references to the activity through the anonymous
        // classes.
        rlConditionView.setOnClickListener(null);
        rlConditionView = null;
        tvOkView.setOnClickListener(null);
        tvOkView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
