/*
 * Connects a StatisticsInClassFragment to the views of its inflated layout and routes their events
 * into it. The constructor looks up each view by resource id under a source root and checks its
 * class. It stores the view in a field of the fragment. For interactive views it also installs a
 * listener that calls a fragment method such as onClick, onCbClick, onCheckedChanged,
 * onToggleCheckedChanged, changeWeek, changeMonth or changeYear. Views that get a listener are
 * also kept in this object's own fields, so that unbind can later detach those listeners. unbind
 * may run once after construction: it nulls the fragment's view fields and removes the listeners,
 * and a second call throws.
 */
package com.fenrivan.followup.view.classes;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.mcxtzhang.nestlistview.NestFullListView;

/**
 * Implementing Unbinder lets a caller release every binding through the single unbind method,
 * without knowing which views were bound or which listeners were attached.
 */
public class StatisticsInClassFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and events. It is set in the constructor and nulled by
   * unbind, which uses null as its marker that the bindings are already cleared.
   */
  private StatisticsInClassFragment target;

  /**
   * Plain View references to each widget that got a listener, kept only so unbind can remove that
   * listener. Views bound only as target fields have no entry here. ll_person, ll_topic and the
   * year arrows appear only here, because the target has no field for them.
   */
  private View btnGroupToggleView;
  private View btnFormToggleView;
  private View tvGroupPreDateView;
  private View tvGroupLastDateView;
  private View tvGroupSearchView;
  private View rbCustomizeView;
  private View rbWeekView;
  private View rbMonthView;
  private View rbYearView;
  private View tvGroupMonthView;
  private View tvGroupYearView;
  private View rlShowBarView;
  private View rlShowPieView;
  private View btnCompletionRateToggleView;
  private View cbFollowUpView;
  private View cbEducationView;
  private View cbSpecialAllView;
  private View tvCompletionRateView;
  private View llWritePreDateDoneView;
  private View llWriteLastDateDoneView;
  private View llLeaveHospitalPreDateDoneView;
  private View llLeaveHospitalLastDateDoneView;
  private View ivWeekPreView;
  private View ivWeekNextView;
  private View ivMonthPreView;
  private View ivMonthNextView;
  private View llOperativePreDateDoneView;
  private View llOperativeLastDateDoneView;
  private View llFormView;
  private View tvSearchView;
  private View llWritePreDateView;
  private View llWriteLastDateView;
  private View llLeaveHospitalPreDateView;
  private View llLeaveHospitalLastDateView;
  private View llPersonView;
  private View llTopicView;
  private View ivYearPreView;
  private View ivYearNextView;

  /**
   * If an id is missing from source or a view has an unexpected class, Utils throws an
   * IllegalStateException whose message includes the quoted description, such as "field
   * 'tvPerson'". Construction stops at that point, and target fields assigned before the failure
   * stay set.
   */
  public StatisticsInClassFragment_ViewBinding(final StatisticsInClassFragment target, View source) {
    // Stored so unbind can find the fragment later. The listeners below capture the final
    // parameter rather than this field, so they keep calling the fragment until they are removed.
    this.target = target;

    // findRequiredViewAsType looks up the id under source and checks the class in one step. No
    // listener is attached, so views bound this way need no entry in the binder's own fields.
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvForm = Utils.findRequiredViewAsType(source, R.id.tv_form, "field 'tvForm'", TextView.class);
    target.tvFinishedNum = Utils.findRequiredViewAsType(source, R.id.tv_finished_num, "field 'tvFinishedNum'", TextView.class);
    target.tvUnfinishedNum = Utils.findRequiredViewAsType(source, R.id.tv_unfinished_num, "field 'tvUnfinishedNum'", TextView.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    target.rlDone = Utils.findRequiredViewAsType(source, R.id.rl_done, "field 'rlDone'", RelativeLayout.class);
    target.rlUndone = Utils.findRequiredViewAsType(source, R.id.rl_undone, "field 'rlUndone'", RelativeLayout.class);
    target.cbDone = Utils.findRequiredViewAsType(source, R.id.cb_done, "field 'cbDone'", CheckBox.class);
    target.cbUndone = Utils.findRequiredViewAsType(source, R.id.cb_undone, "field 'cbUndone'", CheckBox.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // Scratch variable reused for every view that also gets a listener. The view is found untyped
    // first, so the same object can be cast into the target field and also kept as a plain View
    // for unbind.
    View view;
    // The description names both the field and the handler, so a missing-view error reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.btn_group_toggle, "field 'btnGroupToggle' and method 'onToggleCheckedChanged'");
    // castView checks that the found view is a ToggleButton. The cast to CompoundButton that
    // follows therefore succeeds, since ToggleButton extends CompoundButton.
    target.btnGroupToggle = Utils.castView(view, R.id.btn_group_toggle, "field 'btnGroupToggle'", ToggleButton.class);
    // Kept so unbind can clear the checked-change listener installed next.
    btnGroupToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // This listener fires on every change of the checked state, including changes made with
        // setChecked from code, and it is not debounced. btnFormToggle and btnCompletionRateToggle
        // send their changes to the same method, so the target has to tell them apart by the
        // button argument.
        target.onToggleCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_form_toggle, "field 'btnFormToggle' and method 'onToggleCheckedChanged'");
    target.btnFormToggle = Utils.castView(view, R.id.btn_form_toggle, "field 'btnFormToggle'", ToggleButton.class);
    btnFormToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onToggleCheckedChanged(button, checked);
      }
    });
    // Plain click targets from here on use DebouncingOnClickListener. It runs doClick for the
    // first tap and ignores later taps until it re-enables itself on the next pass of the main
    // thread's message queue. That flag is shared by all such listeners, so a tap on one view can
    // swallow a near-simultaneous tap on another.
    view = Utils.findRequiredView(source, R.id.tv_group_pre_date, "field 'tvGroupPreDate' and method 'onClick'");
    target.tvGroupPreDate = Utils.castView(view, R.id.tv_group_pre_date, "field 'tvGroupPreDate'", TextView.class);
    tvGroupPreDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // tvGroupPreDate, tvGroupLastDate, tvGroupSearch and many later views all call the same
        // onClick, so the target has to branch on the view it receives.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_last_date, "field 'tvGroupLastDate' and method 'onClick'");
    target.tvGroupLastDate = Utils.castView(view, R.id.tv_group_last_date, "field 'tvGroupLastDate'", TextView.class);
    tvGroupLastDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Lookup order only matters when something fails: the first missing or mistyped id stops the
    // constructor there, and the bindings after it are never made.
    target.llGroupDate = Utils.findRequiredViewAsType(source, R.id.ll_group_date, "field 'llGroupDate'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_group_search, "field 'tvGroupSearch' and method 'onClick'");
    target.tvGroupSearch = Utils.castView(view, R.id.tv_group_search, "field 'tvGroupSearch'", TextView.class);
    tvGroupSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llGroupResult = Utils.findRequiredViewAsType(source, R.id.ll_group_result, "field 'llGroupResult'", LinearLayout.class);
    // nestFullListView comes from an outside list library. Only its class is checked here; no
    // adapter or data is attached by this binder.
    target.nestFullListView = Utils.findRequiredViewAsType(source, R.id.nestFullListView, "field 'nestFullListView'", NestFullListView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    // The rule group and its team and title buttons get no listener from this binder, so choices
    // among them reach the target only through whatever the target reads or attaches itself.
    target.rgRule = Utils.findRequiredViewAsType(source, R.id.rg_rule, "field 'rgRule'", RadioGroup.class);
    target.rbTeam = Utils.findRequiredViewAsType(source, R.id.rb_team, "field 'rbTeam'", RadioButton.class);
    target.rbTitle = Utils.findRequiredViewAsType(source, R.id.rb_title, "field 'rbTitle'", RadioButton.class);
    // rbCustomize, rbWeek, rbMonth and rbYear all report to onCheckedChanged. The listener runs on
    // unchecking as well as checking, so when one radio button replaces another in a group, the
    // target can see two calls, one of them with checked false.
    view = Utils.findRequiredView(source, R.id.rb_customize, "field 'rbCustomize' and method 'onCheckedChanged'");
    target.rbCustomize = Utils.castView(view, R.id.rb_customize, "field 'rbCustomize'", RadioButton.class);
    rbCustomizeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_week, "field 'rbWeek' and method 'onCheckedChanged'");
    target.rbWeek = Utils.castView(view, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
    rbWeekView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_month, "field 'rbMonth' and method 'onCheckedChanged'");
    target.rbMonth = Utils.castView(view, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    rbMonthView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_year, "field 'rbYear' and method 'onCheckedChanged'");
    target.rbYear = Utils.castView(view, R.id.rb_year, "field 'rbYear'", RadioButton.class);
    rbYearView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChanged(button, checked);
      }
    });
    // The week, month and year containers are bound here and further down. The arrows that step
    // through these periods are wired near the end of the constructor to changeWeek, changeMonth
    // and changeYear.
    target.tvGroupWeek = Utils.findRequiredViewAsType(source, R.id.tv_group_week, "field 'tvGroupWeek'", TextView.class);
    target.rlGroupWeek = Utils.findRequiredViewAsType(source, R.id.rl_group_week, "field 'rlGroupWeek'", RelativeLayout.class);
    // The chart widgets come from the MPAndroidChart library and only their class is verified. A
    // layout that used a different chart type under pieChart or barChart would fail here with an
    // IllegalStateException from the cast check.
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.tvBarChartTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_chart_title, "field 'tvBarChartTitle'", TextView.class);
    target.tvPieChartTitle = Utils.findRequiredViewAsType(source, R.id.tv_pie_chart_title, "field 'tvPieChartTitle'", TextView.class);
    target.tvPieAll = Utils.findRequiredViewAsType(source, R.id.tv_pie_all, "field 'tvPieAll'", TextView.class);
    target.tvShowPie = Utils.findRequiredViewAsType(source, R.id.tv_show_pie, "field 'tvShowPie'", TextView.class);
    target.tvShowBar = Utils.findRequiredViewAsType(source, R.id.tv_show_bar, "field 'tvShowBar'", TextView.class);
    // rvPieLegend is only located and type-checked; no adapter or layout manager is set here.
    target.rvPieLegend = Utils.findRequiredViewAsType(source, R.id.rv_pie_legend, "field 'rvPieLegend'", RecyclerView.class);
    target.rlGroupMonth = Utils.findRequiredViewAsType(source, R.id.rl_group_month, "field 'rlGroupMonth'", RelativeLayout.class);
    target.rlGroupYear = Utils.findRequiredViewAsType(source, R.id.rl_group_year, "field 'rlGroupYear'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_group_month, "field 'tvGroupMonth' and method 'onClick'");
    target.tvGroupMonth = Utils.castView(view, R.id.tv_group_month, "field 'tvGroupMonth'", TextView.class);
    tvGroupMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_year, "field 'tvGroupYear' and method 'onClick'");
    target.tvGroupYear = Utils.castView(view, R.id.tv_group_year, "field 'tvGroupYear'", TextView.class);
    tvGroupYearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    target.llFormStatus = Utils.findRequiredViewAsType(source, R.id.ll_form_status, "field 'llFormStatus'", LinearLayout.class);
    // The click listener sits on the RelativeLayout itself rather than on ivShowPie or tvShowPie,
    // so the whole row acts as the button.
    view = Utils.findRequiredView(source, R.id.rl_show_pie, "field 'rlShowPie' and method 'onClick'");
    target.rlShowPie = Utils.castView(view, R.id.rl_show_pie, "field 'rlShowPie'", RelativeLayout.class);
    rlShowPieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivShowPie = Utils.findRequiredViewAsType(source, R.id.iv_show_pie, "field 'ivShowPie'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_show_bar, "field 'rlShowBar' and method 'onClick'");
    target.rlShowBar = Utils.castView(view, R.id.rl_show_bar, "field 'rlShowBar'", RelativeLayout.class);
    rlShowBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivShowBar = Utils.findRequiredViewAsType(source, R.id.iv_show_bar, "field 'ivShowBar'", ImageView.class);
    target.llNoChartData = Utils.findRequiredViewAsType(source, R.id.ll_no_chart_data, "field 'llNoChartData'", LinearLayout.class);
    // This toggle is the only view in the binder with two listeners, and its description lists
    // both handler methods so that a lookup failure mentions them.
    view = Utils.findRequiredView(source, R.id.btn_completion_rate_toggle, "field 'btnCompletionRateToggle', method 'onToggleCheckedChanged', and method 'onClick'");
    target.btnCompletionRateToggle = Utils.castView(view, R.id.btn_completion_rate_toggle, "field 'btnCompletionRateToggle'", ToggleButton.class);
    btnCompletionRateToggleView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onToggleCheckedChanged(button, checked);
      }
    });
    // A tap on a CompoundButton first toggles it, which runs onToggleCheckedChanged, and then
    // calls this click listener, so onClick sees the already-updated state. A setChecked call from
    // code runs only the checked handler. A quick second tap may skip onClick through debouncing
    // while the checked handler still runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The three check boxes use a click listener instead of a checked-change listener, so
    // onCbClick runs only for taps and performClick, never for setChecked from code. By the time
    // it runs the box has already flipped, so isChecked returns the new value. A tap dropped by
    // debouncing still flips the box without a call to onCbClick.
    view = Utils.findRequiredView(source, R.id.cb_follow_up, "field 'cbFollowUp' and method 'onCbClick'");
    target.cbFollowUp = Utils.castView(view, R.id.cb_follow_up, "field 'cbFollowUp'", CheckBox.class);
    cbFollowUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCbClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_education, "field 'cbEducation' and method 'onCbClick'");
    target.cbEducation = Utils.castView(view, R.id.cb_education, "field 'cbEducation'", CheckBox.class);
    cbEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCbClick(clicked);
      }
    });
    // The labels for the write and leave-hospital dates are bound as fields only. The clickable
    // rows that hold them, such as llWritePreDate, are wired near the end of the constructor.
    target.tvWritePreDate = Utils.findRequiredViewAsType(source, R.id.tv_write_pre_date, "field 'tvWritePreDate'", TextView.class);
    target.tvWriteLastDate = Utils.findRequiredViewAsType(source, R.id.tv_write_last_date, "field 'tvWriteLastDate'", TextView.class);
    target.tvLeaveHospitalPreDate = Utils.findRequiredViewAsType(source, R.id.tv_leave_hospital_pre_date, "field 'tvLeaveHospitalPreDate'", TextView.class);
    target.tvLeaveHospitalLastDate = Utils.findRequiredViewAsType(source, R.id.tv_leave_hospital_last_date, "field 'tvLeaveHospitalLastDate'", TextView.class);
    // cbSpecialAll shares onCbClick with cbFollowUp and cbEducation, so the target must compare
    // the clicked view to learn which box changed.
    view = Utils.findRequiredView(source, R.id.cb_special_all, "field 'cbSpecialAll' and method 'onCbClick'");
    target.cbSpecialAll = Utils.castView(view, R.id.cb_special_all, "field 'cbSpecialAll'", CheckBox.class);
    cbSpecialAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCbClick(clicked);
      }
    });
    target.rvSpecial = Utils.findRequiredViewAsType(source, R.id.rv_special, "field 'rvSpecial'", RecyclerView.class);
    // tvCompletionRate is a plain TextView made clickable through this listener. Like the toggle
    // above it, it reports to onClick rather than to a handler of its own.
    view = Utils.findRequiredView(source, R.id.tv_completion_rate, "field 'tvCompletionRate' and method 'onClick'");
    target.tvCompletionRate = Utils.castView(view, R.id.tv_completion_rate, "field 'tvCompletionRate'", TextView.class);
    tvCompletionRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llFormFollowUp = Utils.findRequiredViewAsType(source, R.id.ll_form_follow_up, "field 'llFormFollowUp'", LinearLayout.class);
    // rvCompletionResult, like rvSpecial, is only located and type-checked; adapters and layout
    // managers are left to the target.
    target.rvCompletionResult = Utils.findRequiredViewAsType(source, R.id.rv_completion_result, "field 'rvCompletionResult'", RecyclerView.class);
    target.llCompletionResult = Utils.findRequiredViewAsType(source, R.id.ll_completion_result, "field 'llCompletionResult'", LinearLayout.class);
    target.tvCheckResultLabel = Utils.findRequiredViewAsType(source, R.id.tv_check_result_label, "field 'tvCheckResultLabel'", TextView.class);
    target.llCompletionResultData = Utils.findRequiredViewAsType(source, R.id.ll_completion_result_data, "field 'llCompletionResultData'", LinearLayout.class);
    target.llNoCompletionData = Utils.findRequiredViewAsType(source, R.id.ll_no_completion_data, "field 'llNoCompletionData'", LinearLayout.class);
    target.rlCompletion = Utils.findRequiredViewAsType(source, R.id.rl_completion, "field 'rlCompletion'", RelativeLayout.class);
    target.rlForm = Utils.findRequiredViewAsType(source, R.id.rl_form, "field 'rlForm'", RelativeLayout.class);
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    // llScrollHeight and scrollView are bound without listeners, so any scroll or height handling
    // has to be set up by the target after binding.
    target.llScrollHeight = Utils.findRequiredViewAsType(source, R.id.ll_scroll_height, "field 'llScrollHeight'", LinearLayout.class);
    target.tvWritePreDateDone = Utils.findRequiredViewAsType(source, R.id.tv_write_pre_date_done, "field 'tvWritePreDateDone'", TextView.class);
    target.tvWriteLastDateDone = Utils.findRequiredViewAsType(source, R.id.tv_write_last_date_done, "field 'tvWriteLastDateDone'", TextView.class);
    target.tvLeaveHospitalPreDateDone = Utils.findRequiredViewAsType(source, R.id.tv_leave_hospital_pre_date_done, "field 'tvLeaveHospitalPreDateDone'", TextView.class);
    target.tvLeaveHospitalLastDateDone = Utils.findRequiredViewAsType(source, R.id.tv_leave_hospital_last_date_done, "field 'tvLeaveHospitalLastDateDone'", TextView.class);
    // Each DateDone row is clickable as a whole and reports to onClick. The matching TextView
    // bound above has no listener of its own, so taps on it reach the row only if the TextView
    // does not consume them.
    view = Utils.findRequiredView(source, R.id.ll_write_pre_date_done, "field 'llWritePreDateDone' and method 'onClick'");
    target.llWritePreDateDone = Utils.castView(view, R.id.ll_write_pre_date_done, "field 'llWritePreDateDone'", LinearLayout.class);
    llWritePreDateDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_write_last_date_done, "field 'llWriteLastDateDone' and method 'onClick'");
    target.llWriteLastDateDone = Utils.castView(view, R.id.ll_write_last_date_done, "field 'llWriteLastDateDone'", LinearLayout.class);
    llWriteLastDateDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leave_hospital_pre_date_done, "field 'llLeaveHospitalPreDateDone' and method 'onClick'");
    target.llLeaveHospitalPreDateDone = Utils.castView(view, R.id.ll_leave_hospital_pre_date_done, "field 'llLeaveHospitalPreDateDone'", LinearLayout.class);
    llLeaveHospitalPreDateDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leave_hospital_last_date_done, "field 'llLeaveHospitalLastDateDone' and method 'onClick'");
    target.llLeaveHospitalLastDateDone = Utils.castView(view, R.id.ll_leave_hospital_last_date_done, "field 'llLeaveHospitalLastDateDone'", LinearLayout.class);
    llLeaveHospitalLastDateDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The previous and next arrows for each period share one handler: ivWeekPre and ivWeekNext
    // both call changeWeek, and so on. Each handler receives the arrow view and has to decide the
    // direction from it.
    view = Utils.findRequiredView(source, R.id.iv_week_pre, "field 'ivWeekPre' and method 'changeWeek'");
    target.ivWeekPre = Utils.castView(view, R.id.iv_week_pre, "field 'ivWeekPre'", ImageView.class);
    ivWeekPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeWeek(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_week_next, "field 'ivWeekNext' and method 'changeWeek'");
    target.ivWeekNext = Utils.castView(view, R.id.iv_week_next, "field 'ivWeekNext'", ImageView.class);
    ivWeekNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeWeek(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_month_pre, "field 'ivMonthPre' and method 'changeMonth'");
    target.ivMonthPre = Utils.castView(view, R.id.iv_month_pre, "field 'ivMonthPre'", ImageView.class);
    ivMonthPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeMonth(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_month_next, "field 'ivMonthNext' and method 'changeMonth'");
    target.ivMonthNext = Utils.castView(view, R.id.iv_month_next, "field 'ivMonthNext'", ImageView.class);
    ivMonthNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeMonth(clicked);
      }
    });
    // Each operative label is bound right before its clickable row. Only the row carries a
    // listener; the label is a field only.
    target.tvOperativePreDateDone = Utils.findRequiredViewAsType(source, R.id.tv_operative_pre_date_done, "field 'tvOperativePreDateDone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_operative_pre_date_done, "field 'llOperativePreDateDone' and method 'onClick'");
    target.llOperativePreDateDone = Utils.castView(view, R.id.ll_operative_pre_date_done, "field 'llOperativePreDateDone'", LinearLayout.class);
    llOperativePreDateDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvOperativeLastDateDone = Utils.findRequiredViewAsType(source, R.id.tv_operative_last_date_done, "field 'tvOperativeLastDateDone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_operative_last_date_done, "field 'llOperativeLastDateDone' and method 'onClick'");
    target.llOperativeLastDateDone = Utils.castView(view, R.id.ll_operative_last_date_done, "field 'llOperativeLastDateDone'", LinearLayout.class);
    llOperativeLastDateDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // llForm and tvSearch also report to onClick, alongside the group search and date views above.
    view = Utils.findRequiredView(source, R.id.ll_form, "field 'llForm' and method 'onClick'");
    target.llForm = Utils.castView(view, R.id.ll_form, "field 'llForm'", LinearLayout.class);
    llFormView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivDone = Utils.findRequiredViewAsType(source, R.id.iv_done, "field 'ivDone'", ImageView.class);
    target.ivUndone = Utils.findRequiredViewAsType(source, R.id.iv_undone, "field 'ivUndone'", ImageView.class);
    // These rows without the Done suffix form a separate set of clickable rows. Each has its own
    // id, target field and binder field, so onClick sees them as distinct views.
    view = Utils.findRequiredView(source, R.id.ll_write_pre_date, "field 'llWritePreDate' and method 'onClick'");
    target.llWritePreDate = Utils.castView(view, R.id.ll_write_pre_date, "field 'llWritePreDate'", LinearLayout.class);
    llWritePreDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_write_last_date, "field 'llWriteLastDate' and method 'onClick'");
    target.llWriteLastDate = Utils.castView(view, R.id.ll_write_last_date, "field 'llWriteLastDate'", LinearLayout.class);
    llWriteLastDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leave_hospital_pre_date, "field 'llLeaveHospitalPreDate' and method 'onClick'");
    target.llLeaveHospitalPreDate = Utils.castView(view, R.id.ll_leave_hospital_pre_date, "field 'llLeaveHospitalPreDate'", LinearLayout.class);
    llLeaveHospitalPreDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leave_hospital_last_date, "field 'llLeaveHospitalLastDate' and method 'onClick'");
    target.llLeaveHospitalLastDate = Utils.castView(view, R.id.ll_leave_hospital_last_date, "field 'llLeaveHospitalLastDate'", LinearLayout.class);
    llLeaveHospitalLastDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // ll_person has no field on the target. findRequiredView is used without castView, so the id
    // must exist but its class is never checked, and llPersonView is the only reference kept. With
    // llPerson and llTopic, 23 views in all call target.onClick.
    view = Utils.findRequiredView(source, R.id.ll_person, "method 'onClick'");
    llPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_topic, "method 'onClick'");
    llTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Unlike the week and month arrows, iv_year_pre and iv_year_next have no target field. The
    // target can reach them only through the View passed to changeYear.
    view = Utils.findRequiredView(source, R.id.iv_year_pre, "method 'changeYear'");
    ivYearPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeYear(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_year_next, "method 'changeYear'");
    ivYearNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeYear(clicked);
      }
    });
  }

  /**
   * Call at most once per binder. A second call throws, because the first one sets target to null
   * before doing anything else.
   */
  @Override
  public void unbind() {
    // The field is copied to a local before it is cleared, so the fragment's view fields can still
    // be nulled below after this.target is gone.
    StatisticsInClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before any other work, so a second call stops at the null check even if an
    // earlier call failed partway through.
    this.target = null;

    // Nulling every view field lets the fragment outlive its view tree without holding on to it.
    // After this point those fields are null, so fragment code that touches them would fail.
    target.tvPerson = null;
    target.tvTopic = null;
    target.tvForm = null;
    target.tvFinishedNum = null;
    target.tvUnfinishedNum = null;
    target.llResult = null;
    target.rlDone = null;
    target.rlUndone = null;
    target.cbDone = null;
    target.cbUndone = null;
    target.scrollView = null;
    target.btnGroupToggle = null;
    target.btnFormToggle = null;
    target.tvGroupPreDate = null;
    target.tvGroupLastDate = null;
    target.llGroupDate = null;
    target.tvGroupSearch = null;
    target.llGroupResult = null;
    target.nestFullListView = null;
    target.tvRule = null;
    target.rgRule = null;
    target.rbTeam = null;
    target.rbTitle = null;
    target.rbCustomize = null;
    target.rbWeek = null;
    target.rbMonth = null;
    target.rbYear = null;
    target.tvGroupWeek = null;
    target.rlGroupWeek = null;
    target.pieChart = null;
    target.barChart = null;
    target.tvBarChartTitle = null;
    target.tvPieChartTitle = null;
    target.tvPieAll = null;
    target.tvShowPie = null;
    target.tvShowBar = null;
    target.rvPieLegend = null;
    target.rlGroupMonth = null;
    target.rlGroupYear = null;
    target.tvGroupMonth = null;
    target.tvGroupYear = null;
    target.llGroup = null;
    target.llFormStatus = null;
    target.rlShowPie = null;
    target.ivShowPie = null;
    target.rlShowBar = null;
    target.ivShowBar = null;
    target.llNoChartData = null;
    target.btnCompletionRateToggle = null;
    target.cbFollowUp = null;
    target.cbEducation = null;
    target.tvWritePreDate = null;
    target.tvWriteLastDate = null;
    target.tvLeaveHospitalPreDate = null;
    target.tvLeaveHospitalLastDate = null;
    target.cbSpecialAll = null;
    target.rvSpecial = null;
    target.tvCompletionRate = null;
    target.llFormFollowUp = null;
    target.rvCompletionResult = null;
    target.llCompletionResult = null;
    target.tvCheckResultLabel = null;
    target.llCompletionResultData = null;
    target.llNoCompletionData = null;
    target.rlCompletion = null;
    target.rlForm = null;
    target.rlGroup = null;
    target.llScrollHeight = null;
    target.tvWritePreDateDone = null;
    target.tvWriteLastDateDone = null;
    target.tvLeaveHospitalPreDateDone = null;
    target.tvLeaveHospitalLastDateDone = null;
    target.llWritePreDateDone = null;
    target.llWriteLastDateDone = null;
    target.llLeaveHospitalPreDateDone = null;
    target.llLeaveHospitalLastDateDone = null;
    target.ivWeekPre = null;
    target.ivWeekNext = null;
    target.ivMonthPre = null;
    target.ivMonthNext = null;
    target.tvOperativePreDateDone = null;
    target.llOperativePreDateDone = null;
    target.tvOperativeLastDateDone = null;
    target.llOperativeLastDateDone = null;
    target.llForm = null;
    target.tvSearch = null;
    target.ivDone = null;
    target.ivUndone = null;
    target.llWritePreDate = null;
    target.llWriteLastDate = null;
    target.llLeaveHospitalPreDate = null;
    target.llLeaveHospitalLastDate = null;

    ((CompoundButton) btnGroupToggleView).setOnCheckedChangeListener(null);
    // Each reference is dropped only after its listener is cleared, because this field is the
    // binder's only handle on that view.
    btnGroupToggleView = null;
    ((CompoundButton) btnFormToggleView).setOnCheckedChangeListener(null);
    btnFormToggleView = null;
    // The click listeners capture the fragment, so removing them stops views that outlive the
    // fragment from keeping it reachable or calling into it after unbind.
    tvGroupPreDateView.setOnClickListener(null);
    tvGroupPreDateView = null;
    tvGroupLastDateView.setOnClickListener(null);
    tvGroupLastDateView = null;
    tvGroupSearchView.setOnClickListener(null);
    tvGroupSearchView = null;
    ((CompoundButton) rbCustomizeView).setOnCheckedChangeListener(null);
    rbCustomizeView = null;
    ((CompoundButton) rbWeekView).setOnCheckedChangeListener(null);
    rbWeekView = null;
    ((CompoundButton) rbMonthView).setOnCheckedChangeListener(null);
    rbMonthView = null;
    ((CompoundButton) rbYearView).setOnCheckedChangeListener(null);
    rbYearView = null;
    tvGroupMonthView.setOnClickListener(null);
    tvGroupMonthView = null;
    tvGroupYearView.setOnClickListener(null);
    tvGroupYearView = null;
    rlShowPieView.setOnClickListener(null);
    rlShowPieView = null;
    rlShowBarView.setOnClickListener(null);
    rlShowBarView = null;
    ((CompoundButton) btnCompletionRateToggleView).setOnCheckedChangeListener(null);
    // btnCompletionRateToggle carries two listeners, so both the checked-change listener and the
    // click listener are cleared before its reference is dropped.
    btnCompletionRateToggleView.setOnClickListener(null);
    btnCompletionRateToggleView = null;
    cbFollowUpView.setOnClickListener(null);
    cbFollowUpView = null;
    cbEducationView.setOnClickListener(null);
    cbEducationView = null;
    cbSpecialAllView.setOnClickListener(null);
    cbSpecialAllView = null;
    tvCompletionRateView.setOnClickListener(null);
    tvCompletionRateView = null;
    llWritePreDateDoneView.setOnClickListener(null);
    llWritePreDateDoneView = null;
    llWriteLastDateDoneView.setOnClickListener(null);
    llWriteLastDateDoneView = null;
    llLeaveHospitalPreDateDoneView.setOnClickListener(null);
    llLeaveHospitalPreDateDoneView = null;
    llLeaveHospitalLastDateDoneView.setOnClickListener(null);
    llLeaveHospitalLastDateDoneView = null;
    ivWeekPreView.setOnClickListener(null);
    ivWeekPreView = null;
    ivWeekNextView.setOnClickListener(null);
    ivWeekNextView = null;
    ivMonthPreView.setOnClickListener(null);
    ivMonthPreView = null;
    ivMonthNextView.setOnClickListener(null);
    ivMonthNextView = null;
    llOperativePreDateDoneView.setOnClickListener(null);
    llOperativePreDateDoneView = null;
    llOperativeLastDateDoneView.setOnClickListener(null);
    llOperativeLastDateDoneView = null;
    llFormView.setOnClickListener(null);
    llFormView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    llWritePreDateView.setOnClickListener(null);
    llWritePreDateView = null;
    llWriteLastDateView.setOnClickListener(null);
    llWriteLastDateView = null;
    llLeaveHospitalPreDateView.setOnClickListener(null);
    llLeaveHospitalPreDateView = null;
    llLeaveHospitalLastDateView.setOnClickListener(null);
    llLeaveHospitalLastDateView = null;
    // llPerson, llTopic and the year arrows are cleared here even though the target never had
    // fields for them; these binder fields were their only handles.
    llPersonView.setOnClickListener(null);
    llPersonView = null;
    llTopicView.setOnClickListener(null);
    llTopicView = null;
    ivYearPreView.setOnClickListener(null);
    ivYearPreView = null;
    // Once this last reference is dropped the binder holds no views or fragment, and any further
    // unbind call stops at the null check on target.
    ivYearNextView.setOnClickListener(null);
    ivYearNextView = null;
  }
}
