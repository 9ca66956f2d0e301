// Generated code from Butter Knife. Do not modify!
package com.fenrivan.followup.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.fenrivan.followup.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PageFragment2_ViewBinding implements Unbinder {
  private PageFragment2 target;

  private View view2131427490;

  private View view2131428239;

  private View view2131427970;

  private View view2131428240;

  private View view2131428097;

  private View view2131428243;

  private View view2131428251;

  private View view2131427480;

  private View view2131427403;

  @UiThread
  public PageFragment2_ViewBinding(final PageFragment2 target, View source) {
    this.target = target;

    View view;
    target.lvData = Utils.findRequiredViewAsType(source, R.id.lv_data, "field 'lvData'", LoadMoreListView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_msg, "field 'tvSendMsg' and method 'onViewClicked'");
    target.tvSendMsg = Utils.castView(view, R.id.tv_send_msg, "field 'tvSendMsg'", TextView.class);
    view2131427490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_medical_record, "field 'tvAddMedicalRecord' and method 'onViewClicked'");
    target.tvAddMedicalRecord = Utils.castView(view, R.id.tv_add_medical_record, "field 'tvAddMedicalRecord'", TextView.class);
    view2131428239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.ivArrowDown = Utils.findRequiredViewAsType(source, R.id.iv_arrow_down, "field 'ivArrowDown'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_topic, "field 'llTopic' and method 'onViewClicked'");
    target.llTopic = Utils.castView(view, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
    view2131427970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rlGender' and method 'onViewClicked'");
    target.rlGender = Utils.castView(view, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
    view2131428240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.llUserType = Utils.findRequiredViewAsType(source, R.id.ll_user_type, "field 'llUserType'", LinearLayout.class);
    target.rbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rbAll'", RadioButton.class);
    target.rbInHos = Utils.findRequiredViewAsType(source, R.id.rb_in_hos, "field 'rbInHos'", RadioButton.class);
    target.rbOutHos = Utils.findRequiredViewAsType(source, R.id.rb_out_hos, "field 'rbOutHos'", RadioButton.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.rlDateRange = Utils.findRequiredViewAsType(source, R.id.rl_date_range, "field 'rlDateRange'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate' and method 'onViewClicked'");
    target.tvStartDate = Utils.castView(view, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    view2131428097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tvEndDate' and method 'onViewClicked'");
    target.tvEndDate = Utils.castView(view, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    view2131428243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewCenterLine = Utils.findRequiredView(source, R.id.view_center_line, "field 'viewCenterLine'");
    view = Utils.findRequiredView(source, R.id.ll_text, "field 'llText' and method 'onViewClicked'");
    target.llText = Utils.castView(view, R.id.ll_text, "field 'llText'", LinearLayout.class);
    view2131428251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_capture, "field 'llCapture' and method 'onViewClicked'");
    target.llCapture = Utils.castView(view, R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
    view2131427480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAddMedicalRecord = Utils.findRequiredView(source, R.id.ll_add_medical_record, "field 'llAddMedicalRecord'");
    target.flAddMedicalRecord = Utils.findRequiredViewAsType(source, R.id.fl_add_medical_record, "field 'flAddMedicalRecord'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_condition, "field 'rlCondition' and method 'onViewClicked'");
    target.rlCondition = Utils.castView(view, R.id.rl_condition, "field 'rlCondition'", RelativeLayout.class);
    view2131427403 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.tvCondition = Utils.findRequiredViewAsType(source, R.id.tv_condition, "field 'tvCondition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvData = null;
    target.tvSendMsg = null;
    target.tvAddMedicalRecord = null;
    target.rlTop = null;
    target.ivArrowDown = null;
    target.tvSearch = null;
    target.llTopic = null;
    target.rlGender = null;
    target.tvTopic = null;
    target.tvGender = null;
    target.etSearch = null;
    target.llUserType = null;
    target.rbAll = null;
    target.rbInHos = null;
    target.rbOutHos = null;
    target.ivGender = null;
    target.rlDateRange = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    target.viewCenterLine = null;
    target.llText = null;
    target.llCapture = null;
    target.llAddMedicalRecord = null;
    target.flAddMedicalRecord = null;
    target.rlCondition = null;
    target.ivArrow = null;
    target.swipeRefreshLayout = null;
    target.llSearch = null;
    target.tvCondition = null;

    view2131427490.setOnClickListener(null);
    view2131427490 = null;
    view2131428239.setOnClickListener(null);
    view2131428239 = null;
    view2131427970.setOnClickListener(null);
    view2131427970 = null;
    view2131428240.setOnClickListener(null);
    view2131428240 = null;
    view2131428097.setOnClickListener(null);
    view2131428097 = null;
    view2131428243.setOnClickListener(null);
    view2131428243 = null;
    view2131428251.setOnClickListener(null);
    view2131428251 = null;
    view2131427480.setOnClickListener(null);
    view2131427480 = null;
    view2131427403.setOnClickListener(null);
    view2131427403 = null;
  }
}
