/*
 * Fills CheckHistoryPrescriptionActivity's nine view fields from its layout by id and clears them
 * on unbind; ButterKnife.bind(this) in onCreate locates this class by name.
 */
package com.fenrivan.followup.view.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class CheckHistoryPrescriptionActivity_ViewBinding implements Unbinder {
    private CheckHistoryPrescriptionActivity target;

    @UiThread
    public CheckHistoryPrescriptionActivity_ViewBinding(CheckHistoryPrescriptionActivity target) {
        // Searches from the decor view, so binding must follow setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CheckHistoryPrescriptionActivity_ViewBinding(CheckHistoryPrescriptionActivity target, View source) {
        this.target = target;

        target.llWestTitle = Utils.findRequiredViewAsType(source, R.id.ll_west_title, "field 'llWestTitle'", LinearLayout.class);
        target.llEastTitle = Utils.findRequiredViewAsType(source, R.id.ll_east_title, "field 'llEastTitle'", LinearLayout.class);
        target.rcyWest = Utils.findRequiredViewAsType(source, R.id.rcy_west, "field 'rcyWest'", RecyclerView.class);
        target.rcyEast = Utils.findRequiredViewAsType(source, R.id.rcy_east, "field 'rcyEast'", RecyclerView.class);
        // The three tv fields are bound to the et_treatment, et_drugUsage and et_frequency ids and
        // looked up as TextView, so the layout's views there must be TextView or a subclass.
        target.tvTreatment = Utils.findRequiredViewAsType(source, R.id.et_treatment, "field 'tvTreatment'", TextView.class);
        target.tvDrugUsage = Utils.findRequiredViewAsType(source, R.id.et_drugUsage, "field 'tvDrugUsage'", TextView.class);
        target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.et_frequency, "field 'tvFrequency'", TextView.class);
        target.llEastParam = Utils.findRequiredViewAsType(source, R.id.ll_east_param, "field 'llEastParam'", LinearLayout.class);
        // Each lookup throws, naming the field, if its id is absent from the layout set in
        // onCreate.
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckHistoryPrescriptionActivity target = this.target;
        // Unbinding twice throws; target is cleared before the fields, so a repeat call is caught.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same fields set above, so the activity holds no views after unbind.
        target.llWestTitle = null;
        target.llEastTitle = null;
        target.rcyWest = null;
        target.rcyEast = null;
        target.tvTreatment = null;
        target.tvDrugUsage = null;
        target.tvFrequency = null;
        target.llEastParam = null;
        target.tvSend = null;
    }
}
