/*
 * Assigns all eleven annotated fields of PatDetailActivity, including the three label views, the
 * views found by id under a root view, and sets the same eleven back to null on unbind. The stored
 * target guards against unbinding twice. The fields assigned in the constructor and the fields
 * cleared in unbind must stay in step when a field is added or removed.
 */
package com.fenrivan.followup.view.dossier;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class PatDetailActivity_ViewBinding implements Unbinder {
  private PatDetailActivity target;

  @UiThread
  public PatDetailActivity_ViewBinding(PatDetailActivity target) {
    // Searches the whole decor view, so every id must exist in the activity's content view once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatDetailActivity_ViewBinding(PatDetailActivity target, View source) {
    this.target = target;

    // Each lookup fails when its id is missing or its view has another type, and the quoted field
    // name appears in that failure.
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.tvHisId = Utils.findRequiredViewAsType(source, R.id.tv_his_id, "field 'tvHisId'", TextView.class);
    target.tvReportDate = Utils.findRequiredViewAsType(source, R.id.tv_report_date, "field 'tvReportDate'", TextView.class);
    target.tvSpecName = Utils.findRequiredViewAsType(source, R.id.tv_spec_name, "field 'tvSpecName'", TextView.class);
    target.tvCliDiagnose = Utils.findRequiredViewAsType(source, R.id.tv_cli_diagnose, "field 'tvCliDiagnose'", TextView.class);
    target.tvMicroSee = Utils.findRequiredViewAsType(source, R.id.tv_micro_see, "field 'tvMicroSee'", TextView.class);
    target.tvPatDiagnose = Utils.findRequiredViewAsType(source, R.id.tv_pat_diagnose, "field 'tvPatDiagnose'", TextView.class);
    target.tvImmun = Utils.findRequiredViewAsType(source, R.id.tv_immun, "field 'tvImmun'", TextView.class);
    // These three label views are needed so PatDetailActivity can adjust a label's params when the
    // matching value is hidden.
    target.tvMicroSeeLabel = Utils.findRequiredViewAsType(source, R.id.tv_micro_see_label, "field 'tvMicroSeeLabel'", TextView.class);
    target.tvPatDiagnoseLabel = Utils.findRequiredViewAsType(source, R.id.tv_pat_diagnose_label, "field 'tvPatDiagnoseLabel'", TextView.class);
    target.tvImmunLabel = Utils.findRequiredViewAsType(source, R.id.tv_immun_label, "field 'tvImmunLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind throws IllegalStateException instead of
    // clearing again.
    this.target = null;

    // After this, any access to these fields in the activity sees null.
    target.svContent = null;
    target.tvHisId = null;
    target.tvReportDate = null;
    target.tvSpecName = null;
    target.tvCliDiagnose = null;
    target.tvMicroSee = null;
    target.tvPatDiagnose = null;
    target.tvImmun = null;
    target.tvMicroSeeLabel = null;
    target.tvPatDiagnoseLabel = null;
    target.tvImmunLabel = null;
  }
}
