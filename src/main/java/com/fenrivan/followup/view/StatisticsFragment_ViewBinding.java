package com.fenrivan.followup.view;

import android.view.View;
import android.widget.CompoundButton;

import com.github.mikephil.charting.charts.BarChart;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.mcxtzhang.nestlistview.NestFullListView;
import android.support.v4.widget.NestedScrollView;
import com.github.mikephil.charting.charts.PieChart;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

/**
 * Binds StatisticsFragment's view fields (by the ids of its layout) and routes its click, check
 * and toggle handlers, in the style of the checked-in bindings.
 */
public class StatisticsFragment_ViewBinding implements Unbinder {
  private StatisticsFragment target;

  private final java.util.List<View> listened = new java.util.ArrayList<>();

  public StatisticsFragment_ViewBinding(final StatisticsFragment target, View source) {
    this.target = target;

    target.ivShowBar = Utils.findRequiredViewAsType(source, R.id.iv_show_bar, "field 'ivShowBar'", ImageView.class);
    target.rlShowBar = Utils.findRequiredViewAsType(source, R.id.rl_show_bar, "field 'rlShowBar'", RelativeLayout.class);
    target.tvShowBar = Utils.findRequiredViewAsType(source, R.id.tv_show_bar, "field 'tvShowBar'", TextView.class);
    target.rlShowPie = Utils.findRequiredViewAsType(source, R.id.rl_show_pie, "field 'rlShowPie'", RelativeLayout.class);
    target.tvShowPie = Utils.findRequiredViewAsType(source, R.id.tv_show_pie, "field 'tvShowPie'", TextView.class);
    target.ivShowPie = Utils.findRequiredViewAsType(source, R.id.iv_show_pie, "field 'ivShowPie'", ImageView.class);
    target.btnFormToggle = Utils.findRequiredViewAsType(source, R.id.btn_form_toggle, "field 'btnFormToggle'", ToggleButton.class);
    target.btnGroupToggle = Utils.findRequiredViewAsType(source, R.id.btn_group_toggle, "field 'btnGroupToggle'", ToggleButton.class);
    target.btnCompletionRateToggle = Utils.findRequiredViewAsType(source, R.id.btn_completion_rate_toggle, "field 'btnCompletionRateToggle'", ToggleButton.class);
    target.llFormFollowUp = Utils.findRequiredViewAsType(source, R.id.ll_form_follow_up, "field 'llFormFollowUp'", LinearLayout.class);
    target.tvLeaveHospitalPreDate = Utils.findRequiredViewAsType(source, R.id.tv_leave_hospital_pre_date, "field 'tvLeaveHospitalPreDate'", TextView.class);
    target.tvLeaveHospitalPreDateDone = Utils.findRequiredViewAsType(source, R.id.tv_leave_hospital_pre_date_done, "field 'tvLeaveHospitalPreDateDone'", TextView.class);
    target.tvWriteLastDate = Utils.findRequiredViewAsType(source, R.id.tv_write_last_date, "field 'tvWriteLastDate'", TextView.class);
    target.tvWritePreDateDone = Utils.findRequiredViewAsType(source, R.id.tv_write_pre_date_done, "field 'tvWritePreDateDone'", TextView.class);
    target.tvOperativeLastDateDone = Utils.findRequiredViewAsType(source, R.id.tv_operative_last_date_done, "field 'tvOperativeLastDateDone'", TextView.class);
    target.tvWriteLastDateDone = Utils.findRequiredViewAsType(source, R.id.tv_write_last_date_done, "field 'tvWriteLastDateDone'", TextView.class);
    target.tvLeaveHospitalLastDate = Utils.findRequiredViewAsType(source, R.id.tv_leave_hospital_last_date, "field 'tvLeaveHospitalLastDate'", TextView.class);
    target.tvOperativePreDateDone = Utils.findRequiredViewAsType(source, R.id.tv_operative_pre_date_done, "field 'tvOperativePreDateDone'", TextView.class);
    target.tvLeaveHospitalLastDateDone = Utils.findRequiredViewAsType(source, R.id.tv_leave_hospital_last_date_done, "field 'tvLeaveHospitalLastDateDone'", TextView.class);
    target.tvWritePreDate = Utils.findRequiredViewAsType(source, R.id.tv_write_pre_date, "field 'tvWritePreDate'", TextView.class);
    target.llWritePreDate = Utils.findRequiredViewAsType(source, R.id.ll_write_pre_date, "field 'llWritePreDate'", LinearLayout.class);
    target.llWriteLastDate = Utils.findRequiredViewAsType(source, R.id.ll_write_last_date, "field 'llWriteLastDate'", LinearLayout.class);
    target.llLeaveHospitalPreDate = Utils.findRequiredViewAsType(source, R.id.ll_leave_hospital_pre_date, "field 'llLeaveHospitalPreDate'", LinearLayout.class);
    target.llLeaveHospitalLastDate = Utils.findRequiredViewAsType(source, R.id.ll_leave_hospital_last_date, "field 'llLeaveHospitalLastDate'", LinearLayout.class);
    target.llWritePreDateDone = Utils.findRequiredViewAsType(source, R.id.ll_write_pre_date_done, "field 'llWritePreDateDone'", LinearLayout.class);
    target.llWriteLastDateDone = Utils.findRequiredViewAsType(source, R.id.ll_write_last_date_done, "field 'llWriteLastDateDone'", LinearLayout.class);
    target.llLeaveHospitalPreDateDone = Utils.findRequiredViewAsType(source, R.id.ll_leave_hospital_pre_date_done, "field 'llLeaveHospitalPreDateDone'", LinearLayout.class);
    target.llLeaveHospitalLastDateDone = Utils.findRequiredViewAsType(source, R.id.ll_leave_hospital_last_date_done, "field 'llLeaveHospitalLastDateDone'", LinearLayout.class);
    target.llOperativePreDateDone = Utils.findRequiredViewAsType(source, R.id.ll_operative_pre_date_done, "field 'llOperativePreDateDone'", LinearLayout.class);
    target.llOperativeLastDateDone = Utils.findRequiredViewAsType(source, R.id.ll_operative_last_date_done, "field 'llOperativeLastDateDone'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.rbCustomize = Utils.findRequiredViewAsType(source, R.id.rb_customize, "field 'rbCustomize'", RadioButton.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rbWeek'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.rb_month, "field 'rbMonth'", RadioButton.class);
    target.rbYear = Utils.findRequiredViewAsType(source, R.id.rb_year, "field 'rbYear'", RadioButton.class);
    target.cbSpecialAll = Utils.findRequiredViewAsType(source, R.id.cb_special_all, "field 'cbSpecialAll'", CheckBox.class);
    target.cbFollowUp = Utils.findRequiredViewAsType(source, R.id.cb_follow_up, "field 'cbFollowUp'", CheckBox.class);
    target.cbEducation = Utils.findRequiredViewAsType(source, R.id.cb_education, "field 'cbEducation'", CheckBox.class);
    target.rvSpecial = Utils.findRequiredViewAsType(source, R.id.rv_special, "field 'rvSpecial'", RecyclerView.class);
    target.rlCompletion = Utils.findRequiredViewAsType(source, R.id.rl_completion, "field 'rlCompletion'", RelativeLayout.class);
    target.rlForm = Utils.findRequiredViewAsType(source, R.id.rl_form, "field 'rlForm'", RelativeLayout.class);
    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rlGroup'", RelativeLayout.class);
    target.tvForm = Utils.findRequiredViewAsType(source, R.id.tv_form, "field 'tvForm'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.llFormStatus = Utils.findRequiredViewAsType(source, R.id.ll_form_status, "field 'llFormStatus'", LinearLayout.class);
    target.cbDone = Utils.findRequiredViewAsType(source, R.id.cb_done, "field 'cbDone'", CheckBox.class);
    target.cbUndone = Utils.findRequiredViewAsType(source, R.id.cb_undone, "field 'cbUndone'", CheckBox.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    target.tvFinishedNum = Utils.findRequiredViewAsType(source, R.id.tv_finished_num, "field 'tvFinishedNum'", TextView.class);
    target.tvUnfinishedNum = Utils.findRequiredViewAsType(source, R.id.tv_unfinished_num, "field 'tvUnfinishedNum'", TextView.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    target.rlDone = Utils.findRequiredViewAsType(source, R.id.rl_done, "field 'rlDone'", RelativeLayout.class);
    target.rlUndone = Utils.findRequiredViewAsType(source, R.id.rl_undone, "field 'rlUndone'", RelativeLayout.class);
    target.llForm = Utils.findRequiredViewAsType(source, R.id.ll_form, "field 'llForm'", LinearLayout.class);
    target.tvCompletionRate = Utils.findRequiredViewAsType(source, R.id.tv_completion_rate, "field 'tvCompletionRate'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.llCompletionResult = Utils.findRequiredViewAsType(source, R.id.ll_completion_result, "field 'llCompletionResult'", LinearLayout.class);
    target.llCompletionResultData = Utils.findRequiredViewAsType(source, R.id.ll_completion_result_data, "field 'llCompletionResultData'", LinearLayout.class);
    target.llNoCompletionData = Utils.findRequiredViewAsType(source, R.id.ll_no_completion_data, "field 'llNoCompletionData'", LinearLayout.class);
    target.rvCompletionResult = Utils.findRequiredViewAsType(source, R.id.rv_completion_result, "field 'rvCompletionResult'", RecyclerView.class);
    target.rgRule = Utils.findRequiredViewAsType(source, R.id.rg_rule, "field 'rgRule'", RadioGroup.class);
    target.rbTitle = Utils.findRequiredViewAsType(source, R.id.rb_title, "field 'rbTitle'", RadioButton.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    target.llGroupDate = Utils.findRequiredViewAsType(source, R.id.ll_group_date, "field 'llGroupDate'", LinearLayout.class);
    target.tvGroupPreDate = Utils.findRequiredViewAsType(source, R.id.tv_group_pre_date, "field 'tvGroupPreDate'", TextView.class);
    target.tvGroupLastDate = Utils.findRequiredViewAsType(source, R.id.tv_group_last_date, "field 'tvGroupLastDate'", TextView.class);
    target.rlGroupYear = Utils.findRequiredViewAsType(source, R.id.rl_group_year, "field 'rlGroupYear'", RelativeLayout.class);
    target.tvGroupYear = Utils.findRequiredViewAsType(source, R.id.tv_group_year, "field 'tvGroupYear'", TextView.class);
    target.rlGroupMonth = Utils.findRequiredViewAsType(source, R.id.rl_group_month, "field 'rlGroupMonth'", RelativeLayout.class);
    target.ivMonthPre = Utils.findRequiredViewAsType(source, R.id.iv_month_pre, "field 'ivMonthPre'", ImageView.class);
    target.tvGroupMonth = Utils.findRequiredViewAsType(source, R.id.tv_group_month, "field 'tvGroupMonth'", TextView.class);
    target.ivMonthNext = Utils.findRequiredViewAsType(source, R.id.iv_month_next, "field 'ivMonthNext'", ImageView.class);
    target.rlGroupWeek = Utils.findRequiredViewAsType(source, R.id.rl_group_week, "field 'rlGroupWeek'", RelativeLayout.class);
    target.ivWeekPre = Utils.findRequiredViewAsType(source, R.id.iv_week_pre, "field 'ivWeekPre'", ImageView.class);
    target.tvGroupWeek = Utils.findRequiredViewAsType(source, R.id.tv_group_week, "field 'tvGroupWeek'", TextView.class);
    target.ivWeekNext = Utils.findRequiredViewAsType(source, R.id.iv_week_next, "field 'ivWeekNext'", ImageView.class);
    target.tvGroupSearch = Utils.findRequiredViewAsType(source, R.id.tv_group_search, "field 'tvGroupSearch'", TextView.class);
    target.llGroupResult = Utils.findRequiredViewAsType(source, R.id.ll_group_result, "field 'llGroupResult'", LinearLayout.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
    target.nestFullListView = Utils.findRequiredViewAsType(source, R.id.nestFullListView, "field 'nestFullListView'", NestFullListView.class);
    target.rvPieLegend = Utils.findRequiredViewAsType(source, R.id.rv_pie_legend, "field 'rvPieLegend'", RecyclerView.class);
    target.tvPieAll = Utils.findRequiredViewAsType(source, R.id.tv_pie_all, "field 'tvPieAll'", TextView.class);
    target.tvPieChartTitle = Utils.findRequiredViewAsType(source, R.id.tv_pie_chart_title, "field 'tvPieChartTitle'", TextView.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.tvBarChartTitle = Utils.findRequiredViewAsType(source, R.id.tv_bar_chart_title, "field 'tvBarChartTitle'", TextView.class);
    target.llNoChartData = Utils.findRequiredViewAsType(source, R.id.ll_no_chart_data, "field 'llNoChartData'", LinearLayout.class);
    target.llScrollHeight = Utils.findRequiredViewAsType(source, R.id.ll_scroll_height, "field 'llScrollHeight'", LinearLayout.class);
    View.OnClickListener onClickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    listen(source, R.id.tv_search, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_topic, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_form, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_person, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_write_last_date, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_write_pre_date, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_leave_hospital_pre_date, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_leave_hospital_last_date, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_operative_last_date_done, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_operative_pre_date_done, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_write_pre_date_done, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_write_last_date_done, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_leave_hospital_pre_date_done, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.ll_leave_hospital_last_date_done, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.tv_group_pre_date, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.tv_group_last_date, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.tv_group_month, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.tv_group_year, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.tv_group_search, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.rl_show_bar, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.rl_show_pie, "method 'onClick'").setOnClickListener(onClickListener);
    listen(source, R.id.tv_completion_rate, "method 'onClick'").setOnClickListener(onClickListener);
    CompoundButton.OnCheckedChangeListener onCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    };
    ((CompoundButton) listen(source, R.id.rb_customize, "method 'onCheckedChanged'")).setOnCheckedChangeListener(onCheckedChangedListener);
    ((CompoundButton) listen(source, R.id.rb_month, "method 'onCheckedChanged'")).setOnCheckedChangeListener(onCheckedChangedListener);
    ((CompoundButton) listen(source, R.id.rb_week, "method 'onCheckedChanged'")).setOnCheckedChangeListener(onCheckedChangedListener);
    ((CompoundButton) listen(source, R.id.rb_year, "method 'onCheckedChanged'")).setOnCheckedChangeListener(onCheckedChangedListener);
    View.OnClickListener onCbClickListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCbClick(p0);
      }
    };
    listen(source, R.id.cb_special_all, "method 'onCbClick'").setOnClickListener(onCbClickListener);
    listen(source, R.id.cb_follow_up, "method 'onCbClick'").setOnClickListener(onCbClickListener);
    listen(source, R.id.cb_education, "method 'onCbClick'").setOnClickListener(onCbClickListener);
    CompoundButton.OnCheckedChangeListener onToggleCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onToggleCheckedChanged(p0, p1);
      }
    };
    ((CompoundButton) listen(source, R.id.btn_form_toggle, "method 'onToggleCheckedChanged'")).setOnCheckedChangeListener(onToggleCheckedChangedListener);
    ((CompoundButton) listen(source, R.id.btn_group_toggle, "method 'onToggleCheckedChanged'")).setOnCheckedChangeListener(onToggleCheckedChangedListener);
    ((CompoundButton) listen(source, R.id.btn_completion_rate_toggle, "method 'onToggleCheckedChanged'")).setOnCheckedChangeListener(onToggleCheckedChangedListener);
    View.OnClickListener changeWeekListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeWeek(p0);
      }
    };
    listen(source, R.id.iv_week_pre, "method 'changeWeek'").setOnClickListener(changeWeekListener);
    listen(source, R.id.iv_week_next, "method 'changeWeek'").setOnClickListener(changeWeekListener);
    View.OnClickListener changeMonthListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMonth(p0);
      }
    };
    listen(source, R.id.iv_month_pre, "method 'changeMonth'").setOnClickListener(changeMonthListener);
    listen(source, R.id.iv_month_next, "method 'changeMonth'").setOnClickListener(changeMonthListener);
    View.OnClickListener changeYearListener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeYear(p0);
      }
    };
    listen(source, R.id.iv_year_pre, "method 'changeYear'").setOnClickListener(changeYearListener);
    listen(source, R.id.iv_year_next, "method 'changeYear'").setOnClickListener(changeYearListener);
  }

  private View listen(View source, int id, String what) {
    View view = Utils.findRequiredView(source, id, what);
    listened.add(view);
    return view;
  }

  @Override
  public void unbind() {
    StatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivShowBar = null;
    target.rlShowBar = null;
    target.tvShowBar = null;
    target.rlShowPie = null;
    target.tvShowPie = null;
    target.ivShowPie = null;
    target.btnFormToggle = null;
    target.btnGroupToggle = null;
    target.btnCompletionRateToggle = null;
    target.llFormFollowUp = null;
    target.tvLeaveHospitalPreDate = null;
    target.tvLeaveHospitalPreDateDone = null;
    target.tvWriteLastDate = null;
    target.tvWritePreDateDone = null;
    target.tvOperativeLastDateDone = null;
    target.tvWriteLastDateDone = null;
    target.tvLeaveHospitalLastDate = null;
    target.tvOperativePreDateDone = null;
    target.tvLeaveHospitalLastDateDone = null;
    target.tvWritePreDate = null;
    target.llWritePreDate = null;
    target.llWriteLastDate = null;
    target.llLeaveHospitalPreDate = null;
    target.llLeaveHospitalLastDate = null;
    target.llWritePreDateDone = null;
    target.llWriteLastDateDone = null;
    target.llLeaveHospitalPreDateDone = null;
    target.llLeaveHospitalLastDateDone = null;
    target.llOperativePreDateDone = null;
    target.llOperativeLastDateDone = null;
    target.scrollView = null;
    target.rbCustomize = null;
    target.rbWeek = null;
    target.rbMonth = null;
    target.rbYear = null;
    target.cbSpecialAll = null;
    target.cbFollowUp = null;
    target.cbEducation = null;
    target.rvSpecial = null;
    target.rlCompletion = null;
    target.rlForm = null;
    target.rlGroup = null;
    target.tvForm = null;
    target.tvTopic = null;
    target.llFormStatus = null;
    target.cbDone = null;
    target.cbUndone = null;
    target.tvPerson = null;
    target.tvFinishedNum = null;
    target.tvUnfinishedNum = null;
    target.llResult = null;
    target.rlDone = null;
    target.rlUndone = null;
    target.llForm = null;
    target.tvCompletionRate = null;
    target.tvSearch = null;
    target.llCompletionResult = null;
    target.llCompletionResultData = null;
    target.llNoCompletionData = null;
    target.rvCompletionResult = null;
    target.rgRule = null;
    target.rbTitle = null;
    target.tvRule = null;
    target.llGroup = null;
    target.llGroupDate = null;
    target.tvGroupPreDate = null;
    target.tvGroupLastDate = null;
    target.rlGroupYear = null;
    target.tvGroupYear = null;
    target.rlGroupMonth = null;
    target.ivMonthPre = null;
    target.tvGroupMonth = null;
    target.ivMonthNext = null;
    target.rlGroupWeek = null;
    target.ivWeekPre = null;
    target.tvGroupWeek = null;
    target.ivWeekNext = null;
    target.tvGroupSearch = null;
    target.llGroupResult = null;
    target.pieChart = null;
    target.nestFullListView = null;
    target.rvPieLegend = null;
    target.tvPieAll = null;
    target.tvPieChartTitle = null;
    target.barChart = null;
    target.tvBarChartTitle = null;
    target.llNoChartData = null;
    target.llScrollHeight = null;
    for (View view : listened) {
      view.setOnClickListener(null);
      if (view instanceof CompoundButton) {
        ((CompoundButton) view).setOnCheckedChangeListener(null);
      }
    }
    listened.clear();
  }
}
