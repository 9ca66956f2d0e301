/*
 * Binds the views of a MessageFragmentNew to its fields and click handler, and later undoes that
 * binding. The constructor looks up twelve views in the source view, checks each against its field
 * type, and stores it on the target. It then gives each of four row containers a debouncing
 * listener, and every one of these calls target.onViewClicked with the clicked view. The four row
 * views are kept here so that unbind can detach their listeners. unbind runs after the constructor
 * and clears both the target fields and the listeners.
 */
package com.fenrivan.followup.view.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.CircleImageView;

public class MessageFragmentNew_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared, which is how a second unbind
   * call is detected.
   */
  private MessageFragmentNew target;

  /**
   * Row view kept only so unbind can remove its listener later. The three View fields below serve
   * the same purpose for the other rows.
   */
  private View view2131166173;

  private View view2131166154;

  private View view2131166181;

  private View view2131166139;

  public MessageFragmentNew_ViewBinding(final MessageFragmentNew target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not of the given class. The quoted text names the
    // field in that error.
    target.tvPatient = Utils.findRequiredViewAsType(source, R.id.tv_patient, "field 'tvPatient'", TextView.class);
    target.ivPatientPoint = Utils.findRequiredViewAsType(source, R.id.iv_patient_point, "field 'ivPatientPoint'", CircleImageView.class);
    target.ivPatientBottom = Utils.findRequiredViewAsType(source, R.id.iv_patient_bottom, "field 'ivPatientBottom'", ImageView.class);
    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tv_doctor, "field 'tvDoctor'", TextView.class);
    target.ivDoctorPoint = Utils.findRequiredViewAsType(source, R.id.iv_doctor_point, "field 'ivDoctorPoint'", CircleImageView.class);
    target.ivDoctorBottom = Utils.findRequiredViewAsType(source, R.id.iv_doctor_bottom, "field 'ivDoctorBottom'", ImageView.class);
    target.tvTeam = Utils.findRequiredViewAsType(source, R.id.tv_team, "field 'tvTeam'", TextView.class);
    target.ivTeamPoint = Utils.findRequiredViewAsType(source, R.id.iv_team_point, "field 'ivTeamPoint'", CircleImageView.class);
    target.ivTeamBottom = Utils.findRequiredViewAsType(source, R.id.iv_team_bottom, "field 'ivTeamBottom'", ImageView.class);
    target.tvAbnormal = Utils.findRequiredViewAsType(source, R.id.tv_abnormal, "field 'tvAbnormal'", TextView.class);
    target.ivAbnormalPoint = Utils.findRequiredViewAsType(source, R.id.iv_abnormal_point, "field 'ivAbnormalPoint'", CircleImageView.class);
    target.ivAbnormalBottom = Utils.findRequiredViewAsType(source, R.id.iv_abnormal_bottom, "field 'ivAbnormalBottom'", ImageView.class);
    // All four rows share one handler, so onViewClicked must tell them apart by the id of the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.rl_patient, "method 'onViewClicked'");
    view2131166173 = view;
    // The debouncing listener ignores clicks that arrive right after one it has just handled, so
    // rapid taps don't run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_doctor, "method 'onViewClicked'");
    view2131166154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_team, "method 'onViewClicked'");
    view2131166181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_abnormal, "method 'onViewClicked'");
    view2131166139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragmentNew target = this.target;
    // A second unbind throws rather than doing nothing, because the target reference has already
    // been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout that is being torn
    // down.
    target.tvPatient = null;
    target.ivPatientPoint = null;
    target.ivPatientBottom = null;
    target.tvDoctor = null;
    target.ivDoctorPoint = null;
    target.ivDoctorBottom = null;
    target.tvTeam = null;
    target.ivTeamPoint = null;
    target.ivTeamBottom = null;
    target.tvAbnormal = null;
    target.ivAbnormalPoint = null;
    target.ivAbnormalBottom = null;

    // The anonymous listeners capture target, so removing them breaks the link from each row view
    // back to the fragment.
    view2131166173.setOnClickListener(null);
    view2131166173 = null;
    view2131166154.setOnClickListener(null);
    view2131166154 = null;
    view2131166181.setOnClickListener(null);
    view2131166181 = null;
    view2131166139.setOnClickListener(null);
    view2131166139 = null;
  }
}
