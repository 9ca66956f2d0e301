/*
 * Links SumDetailActivity's view fields to views in its layout and clears them again. The
 * constructor looks up each id under the source view, the window's decor view by default.
 * ButterKnife's required lookup fails if an id is missing or has another type. unbind nulls every
 * field and may run only once.
 */
package com.fenrivan.followup.view;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class SumDetailActivity_ViewBinding implements Unbinder {
  private SumDetailActivity target;

  public SumDetailActivity_ViewBinding(SumDetailActivity target) {
    // The one-argument form searches the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public SumDetailActivity_ViewBinding(SumDetailActivity target, View source) {
    this.target = target;

    target.tvSummaryContent = Utils.findRequiredViewAsType(source, R.id.tv_summary_content, "field 'tvSummaryContent'", TextView.class);
    target.tvSummaryDate = Utils.findRequiredViewAsType(source, R.id.tv_summary_date, "field 'tvSummaryDate'", TextView.class);
    target.tvSummaryDoctor = Utils.findRequiredViewAsType(source, R.id.tv_summary_doctor, "field 'tvSummaryDoctor'", TextView.class);
    target.tvAuditDate = Utils.findRequiredViewAsType(source, R.id.tv_audit_date, "field 'tvAuditDate'", TextView.class);
    target.tvAuditDoctor = Utils.findRequiredViewAsType(source, R.id.tv_audit_doctor, "field 'tvAuditDoctor'", TextView.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SumDetailActivity target = this.target;
    // A second unbind throws instead of passing silently; clearing target first is what makes this
    // check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSummaryContent = null;
    target.tvSummaryDate = null;
    target.tvSummaryDoctor = null;
    target.tvAuditDate = null;
    target.tvAuditDoctor = null;
    target.svContent = null;
  }
}
