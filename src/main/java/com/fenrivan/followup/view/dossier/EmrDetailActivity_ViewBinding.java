/*
 * Assigns each annotated field of EmrDetailActivity the view with the matching id found under a
 * root view, and sets them back to null on unbind. The stored target also acts as a guard, so a
 * second unbind throws instead of doing nothing.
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

public class EmrDetailActivity_ViewBinding implements Unbinder {
  private EmrDetailActivity target;

  @UiThread
  public EmrDetailActivity_ViewBinding(EmrDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmrDetailActivity_ViewBinding(EmrDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name is included in that failure.
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvRegisterType = Utils.findRequiredViewAsType(source, R.id.tv_register_type, "field 'tvRegisterType'", TextView.class);
    target.tvTreatType = Utils.findRequiredViewAsType(source, R.id.tv_treat_type, "field 'tvTreatType'", TextView.class);
    target.tvTreatments = Utils.findRequiredViewAsType(source, R.id.tv_treatments, "field 'tvTreatments'", TextView.class);
    target.tvChangeType = Utils.findRequiredViewAsType(source, R.id.tv_change_type, "field 'tvChangeType'", TextView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmrDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any repeat call reach the IllegalStateException
    // above.
    this.target = null;

    // After this, any use of these fields in the activity sees null.
    target.tvResult = null;
    target.tvDate = null;
    target.tvRegisterType = null;
    target.tvTreatType = null;
    target.tvTreatments = null;
    target.tvChangeType = null;
    target.svContent = null;
  }
}
