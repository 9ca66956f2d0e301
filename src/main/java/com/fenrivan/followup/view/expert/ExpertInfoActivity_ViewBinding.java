/*
 * Binds ExpertInfoActivity's view fields and click handling for ButterKnife. The constructor finds
 * each view by id under the given root and assigns it to the activity's field. The three action
 * buttons get debounced listeners that forward to onViewClicked. unbind reverses this by nulling
 * the fields and removing the listeners, and it can run only once.
 */
package com.fenrivan.followup.view.expert;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;
import com.fenrivan.followup.widget.CustomShapeImageView;

public class ExpertInfoActivity_ViewBinding implements Unbinder {
  private ExpertInfoActivity target;

  /**
   * The button views are kept here so unbind can still remove their listeners after it has nulled
   * the activity's fields.
   */
  private View viewVoiceCall;

  private View viewVideoCall;

  private View viewSendMsg;

  public ExpertInfoActivity_ViewBinding(ExpertInfoActivity target) {
    // With no root given, lookups search the window's decor view, so setContentView must already
    // have run; ExpertInfoActivity binds right after it.
    this(target, target.getWindow().getDecorView());
  }

  public ExpertInfoActivity_ViewBinding(final ExpertInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so the layout and the fields must stay in step.
    target.ivDoctorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_doctor_avatar, "field 'ivDoctorAvatar'", CustomShapeImageView.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
    target.tvDoctorTitle = Utils.findRequiredViewAsType(source, R.id.tv_doctor_title, "field 'tvDoctorTitle'", TextView.class);
    target.tvDoctorDepartment = Utils.findRequiredViewAsType(source, R.id.tv_doctor_department, "field 'tvDoctorDepartment'", TextView.class);
    target.tvGoodAt = Utils.findRequiredViewAsType(source, R.id.tv_good_at, "field 'tvGoodAt'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_voice_call, "field 'tvVoiceCall' and method 'onViewClicked'");
    target.tvVoiceCall = Utils.castView(view, R.id.tv_voice_call, "field 'tvVoiceCall'", TextView.class);
    viewVoiceCall = view;
    // DebouncingOnClickListener ignores repeat clicks until a task it posts to the main thread
    // runs, so a quick double tap opens the chat screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_call, "field 'tvVideoCall' and method 'onViewClicked'");
    target.tvVideoCall = Utils.castView(view, R.id.tv_video_call, "field 'tvVideoCall'", TextView.class);
    viewVideoCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_msg, "field 'tvSendMsg' and method 'onViewClicked'");
    target.tvSendMsg = Utils.castView(view, R.id.tv_send_msg, "field 'tvSendMsg'", TextView.class);
    viewSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ExpertInfoActivity target = this.target;
    // target doubles as the bound flag, so a second unbind finds it null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDoctorAvatar = null;
    target.tvDoctorName = null;
    target.tvHospitalName = null;
    target.tvDoctorTitle = null;
    target.tvDoctorDepartment = null;
    target.tvGoodAt = null;
    target.tvDesc = null;
    target.tvVoiceCall = null;
    target.tvVideoCall = null;
    target.tvSendMsg = null;

    viewVoiceCall.setOnClickListener(null);
    viewVoiceCall = null;
    viewVideoCall.setOnClickListener(null);
    viewVideoCall = null;
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
  }
}
