/*
 * Looks up each required view of CheckPrescriptionActivity by id and assigns it to the activity's
 * matching field, then clears those fields on unbind. The one-argument constructor searches from
 * the window's decor view, so it must run after setContentView. A missing view or a view of the
 * wrong type makes the lookup fail, and the failure names the field.
 */
package com.fenrivan.followup.view.expert;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class CheckPrescriptionActivity_ViewBinding implements Unbinder {
  private CheckPrescriptionActivity target;

  public CheckPrescriptionActivity_ViewBinding(CheckPrescriptionActivity target) {
    // Uses the whole window view tree as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public CheckPrescriptionActivity_ViewBinding(CheckPrescriptionActivity target, View source) {
    this.target = target;

    // Field and id names differ in places: rlTitle maps to headLayout, and the three text fields
    // map to ids with an et_ prefix.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.headLayout, "field 'rlTitle'", RelativeLayout.class);
    target.rabWest = Utils.findRequiredViewAsType(source, R.id.rab_west, "field 'rabWest'", RadioButton.class);
    target.rabMiddle = Utils.findRequiredViewAsType(source, R.id.rab_middle, "field 'rabMiddle'", RadioButton.class);
    target.ragType = Utils.findRequiredViewAsType(source, R.id.rag_type, "field 'ragType'", RadioGroup.class);
    target.llWestTitle = Utils.findRequiredViewAsType(source, R.id.ll_west_title, "field 'llWestTitle'", LinearLayout.class);
    target.llEastTitle = Utils.findRequiredViewAsType(source, R.id.ll_east_title, "field 'llEastTitle'", LinearLayout.class);
    target.rcyWest = Utils.findRequiredViewAsType(source, R.id.rcy_west, "field 'rcyWest'", RecyclerView.class);
    target.rcyEast = Utils.findRequiredViewAsType(source, R.id.rcy_east, "field 'rcyEast'", RecyclerView.class);
    target.tvTreatment = Utils.findRequiredViewAsType(source, R.id.et_treatment, "field 'tvTreatment'", TextView.class);
    target.tvDrugUsage = Utils.findRequiredViewAsType(source, R.id.et_drugUsage, "field 'tvDrugUsage'", TextView.class);
    target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.et_frequency, "field 'tvFrequency'", TextView.class);
    target.llEastParam = Utils.findRequiredViewAsType(source, R.id.ll_east_param, "field 'llEastParam'", LinearLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CheckPrescriptionActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rlTitle = null;
    target.rabWest = null;
    target.rabMiddle = null;
    target.ragType = null;
    target.llWestTitle = null;
    target.llEastTitle = null;
    target.rcyWest = null;
    target.rcyEast = null;
    target.tvTreatment = null;
    target.tvDrugUsage = null;
    target.tvFrequency = null;
    target.llEastParam = null;
    target.llBg = null;
  }
}
