/*
 * Binds eighteen views of AddPrescriptionActivity's layout to its fields by id and nulls them
 * again on unbind. The fields are assigned directly, so they must be visible from this package.
 * Each requested class must match the view the layout actually contains.
 */
package com.fenrivan.followup.view.expert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class AddPrescriptionActivity_ViewBinding implements Unbinder {
    private AddPrescriptionActivity target;

    @UiThread
    public AddPrescriptionActivity_ViewBinding(AddPrescriptionActivity target) {
        // Defaults the search root to the decor view, which holds these views only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPrescriptionActivity_ViewBinding(AddPrescriptionActivity target, View source) {
        this.target = target;

        // Some field names differ from their ids: rlTitle uses headLayout, llParent uses
        // ll_parent_add and scrllBottom uses scrll_bottom. Renaming an id in the layout needs the
        // change here too.
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.headLayout, "field 'rlTitle'", RelativeLayout.class);
        target.rabWest = Utils.findRequiredViewAsType(source, R.id.rab_west, "field 'rabWest'", RadioButton.class);
        target.rabMiddle = Utils.findRequiredViewAsType(source, R.id.rab_middle, "field 'rabMiddle'", RadioButton.class);
        target.ragType = Utils.findRequiredViewAsType(source, R.id.rag_type, "field 'ragType'", RadioGroup.class);
        target.llWestTitle = Utils.findRequiredViewAsType(source, R.id.ll_west_title, "field 'llWestTitle'", LinearLayout.class);
        target.llEastTitle = Utils.findRequiredViewAsType(source, R.id.ll_east_title, "field 'llEastTitle'", LinearLayout.class);
        target.rcyWest = Utils.findRequiredViewAsType(source, R.id.rcy_west, "field 'rcyWest'", RecyclerView.class);
        target.rcyEast = Utils.findRequiredViewAsType(source, R.id.rcy_east, "field 'rcyEast'", RecyclerView.class);
        target.tvRightImage = Utils.findRequiredViewAsType(source, R.id.tv_rightImage, "field 'tvRightImage'", TextView.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent_add, "field 'llParent'", LinearLayout.class);
        target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
        target.etTreatment = Utils.findRequiredViewAsType(source, R.id.et_treatment, "field 'etTreatment'", EditText.class);
        // etDrugUsage and etFrequency are looked up as TextView while etTreatment is an EditText,
        // so those field types must stay compatible with these classes.
        target.etDrugUsage = Utils.findRequiredViewAsType(source, R.id.et_drugUsage, "field 'etDrugUsage'", TextView.class);
        target.etFrequency = Utils.findRequiredViewAsType(source, R.id.et_frequency, "field 'etFrequency'", TextView.class);
        target.llEastParam = Utils.findRequiredViewAsType(source, R.id.ll_east_param, "field 'llEastParam'", LinearLayout.class);
        target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
        target.scrllBottom = Utils.findRequiredViewAsType(source, R.id.scrll_bottom, "field 'scrllBottom'", ScrollView.class);
        // If any lookup fails, the constructor stops with an exception, leaving earlier fields set
        // and later ones null.
        target.ivHistoryPrescription = Utils.findRequiredViewAsType(source, R.id.iv_history_prescription, "field 'ivHistoryPrescription'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddPrescriptionActivity target = this.target;
        // Guards against unbinding twice; target is dropped first, so a later call hits this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field set in the constructor is nulled here, so a new binding needs a line in both
        // places.
        target.rlTitle = null;
        target.rabWest = null;
        target.rabMiddle = null;
        target.ragType = null;
        target.llWestTitle = null;
        target.llEastTitle = null;
        target.rcyWest = null;
        target.rcyEast = null;
        target.tvRightImage = null;
        target.llParent = null;
        target.tvSend = null;
        target.etTreatment = null;
        target.etDrugUsage = null;
        target.etFrequency = null;
        target.llEastParam = null;
        target.llBg = null;
        target.scrllBottom = null;
        target.ivHistoryPrescription = null;
    }
}
