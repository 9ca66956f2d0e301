/*
 * Hosts a statistics screen with three query panels: a count of enrolled records per topic over a
 * chosen time range, shown as a list, a pie chart and a bar chart; a done and undone form count
 * over date ranges; and a completion rate over selected topics and forms. Each panel checks its
 * inputs in a click handler, builds request parameters from view text and fields, and renders the
 * asynchronous reply in its success callback. The completion panel shares three collections of
 * form ids: checkFormList is the committed selection, tempCheckFormList is the working copy edited
 * while the form dialog is open, and mapCheckFormList holds the ids picked per topic position. The
 * formType string decides which topics may be picked at all. An Integer bus event of 1000 clears
 * that selection and reloads the topics.
 */
package com.fenrivan.followup.view.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.StatisticsApi;
import com.fenrivan.followup.entity.BottomForm;
import com.fenrivan.followup.entity.BottomPerson;
import com.fenrivan.followup.entity.BottomTopic;
import com.fenrivan.followup.entity.FormNum;
import com.fenrivan.followup.entity.statistics.CompletionForm;
import com.fenrivan.followup.entity.statistics.CompletionRateResult;
import com.fenrivan.followup.entity.statistics.CompletionTopic;
import com.fenrivan.followup.entity.statistics.GroupCount;
import com.fenrivan.followup.util.CheckBoxUtil;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.DrawableUtils;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.Callback;
import com.fenrivan.followup.view.SimpleTextWatcher;
import com.fenrivan.followup.view.StatisticsBottomDialog;
import com.fenrivan.followup.view.statistics.BarMarkerView;
import com.fenrivan.followup.view.statistics.CompletionRateResultAdapter;
import com.fenrivan.followup.view.statistics.CustomXAxisValueFormatter;
import com.fenrivan.followup.view.statistics.CustomYAxisValueFormatter;
import com.fenrivan.followup.view.statistics.PercentFormatter;
import com.fenrivan.followup.view.statistics.PieMarkerView;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.mcxtzhang.nestlistview.NestFullListView;
import com.mcxtzhang.nestlistview.NestFullListViewAdapter;
import com.mcxtzhang.nestlistview.NestFullViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Must be hosted by StatisticsInClassActivity, because initData casts getActivity() to it to read
 * groupId and topicId; under any other host that cast throws ClassCastException before any view is
 * set up.
 */
public class StatisticsInClassFragment extends Fragment {

  /**
   * The grouping radio that is checked decides timeFlag and the time value sent by doGroupSearch.
   * It also decides which time input onCheckedChanged reveals and which title updateBarChartTitle
   * builds.
   */
  RadioButton rbCustomize;
  RadioButton rbWeek;
  RadioButton rbMonth;
  RadioButton rbYear;
  /**
   * Read only while rgRule is visible. With rbTitle checked, doGroupSearch sends doctorId and
   * teamId; otherwise it sends the current team id under the key unionId.
   */
  RadioButton rbTitle;
  RadioButton rbTeam;
  RadioGroup rgRule;
  TextView tvRule;
  LinearLayout llGroupDate;
  RelativeLayout rlGroupWeek;
  RelativeLayout rlGroupMonth;
  RelativeLayout rlGroupYear;
  NestFullListView nestFullListView;
  LinearLayout llGroupResult;
  RelativeLayout rlShowPie;
  RelativeLayout rlShowBar;
  ImageView ivShowPie;
  ImageView ivShowBar;
  TextView tvShowPie;
  TextView tvShowBar;
  LinearLayout llNoChartData;
  /**
   * The bar chart is filled lazily by getBarChartData on the first bar-button press after each
   * group search. The pie chart is filled directly in the doGroupSearch reply.
   */
  BarChart barChart;
  PieChart pieChart;
  RecyclerView rvPieLegend;

  TextView tvForm;

  TextView tvPerson;
  TextView tvCompletionRate;
  LinearLayout llResult;
  TextView tvUnfinishedNum;
  TextView tvFinishedNum;
  ImageView ivDone;
  ImageView ivUndone;
  ToggleButton btnGroupToggle;
  ToggleButton btnFormToggle;
  ToggleButton btnCompletionRateToggle;
  /**
   * Select-all box of the form dialog. Each selectForms call replaces it, and the getListForms
   * reply writes to it later, so it always refers to the most recently built dialog.
   */
  private CheckBox formSelectCheckAll;
  CheckBox cbDone;
  CheckBox cbUndone;
  CheckBox cbFollowUp;
  CheckBox cbEducation;
  CheckBox cbSpecialAll;
  LinearLayout llGroup;
  LinearLayout llFormStatus;
  LinearLayout llFormFollowUp;
  LinearLayout llWritePreDate;
  LinearLayout llWriteLastDate;
  LinearLayout llLeaveHospitalPreDate;
  LinearLayout llLeaveHospitalLastDate;
  TextView tvWritePreDate;
  TextView tvWriteLastDate;
  TextView tvLeaveHospitalPreDate;
  TextView tvLeaveHospitalLastDate;
  LinearLayout llWritePreDateDone;
  LinearLayout llWriteLastDateDone;
  LinearLayout llLeaveHospitalPreDateDone;
  LinearLayout llLeaveHospitalLastDateDone;
  LinearLayout llOperativePreDateDone;
  LinearLayout llOperativeLastDateDone;
  TextView tvTopic;
  TextView tvWritePreDateDone;
  TextView tvWriteLastDateDone;
  TextView tvLeaveHospitalPreDateDone;
  TextView tvLeaveHospitalLastDateDone;
  TextView tvOperativePreDateDone;
  TextView tvOperativeLastDateDone;
  TextView tvSearch;
  RecyclerView rvSpecial;
  NestedScrollView scrollView;
  LinearLayout llCompletionResult;
  TextView tvCheckResultLabel;
  RecyclerView rvCompletionResult;
  RelativeLayout rlDone;
  RelativeLayout rlUndone;
  LinearLayout llCompletionResultData;
  LinearLayout llNoCompletionData;
  TextView tvGroupYear;
  TextView tvGroupMonth;
  TextView tvGroupWeek;
  TextView tvGroupPreDate;
  TextView tvGroupLastDate;
  TextView tvGroupSearch;
  ImageView ivMonthPre;
  ImageView ivMonthNext;
  RelativeLayout rlCompletion;
  LinearLayout llScrollHeight;
  LinearLayout llForm;
  RelativeLayout rlForm;
  RelativeLayout rlGroup;
  ImageView ivWeekPre;
  ImageView ivWeekNext;
  TextView tvBarChartTitle;
  TextView tvPieChartTitle;
  TextView tvPieAll;
  private RecyclerView rlFormSelect;
  /**
   * Created anew by every getListTopics reply, over the same list object that completionTopicList
   * then holds.
   */
  private CompletionTopicAdapter completionTopicAdapter;
  /**
   * Replaced by getListForms each time a topic's forms arrive; setCbSelectFormsCheckStatus
   * notifies it, so it must exist before the dialog's select-all is used on a non-empty list.
   */
  private CompletionSelectFormsAdapter completionSelectFormsAdapter;
  private CompletionRateResultAdapter completionRateResultAdapter;

  /**
   * "0000" is the id given to the "全部" entries that the topic and form dialogs prepend, so these
   * defaults mean all topics and all forms. initData overwrites topicId with the activity's value.
   */
  private String topicId = "0000";
  private String formId = "0000";

  /**
   * Sent as the writer in doSearch until tvPerson carries a non-empty tag. "0" is the id of the
   * "患者" entry, which showChoosePersonDialog pre-checks, so the default and the dialog agree.
   */
  private String writer = "0";
  private String doctorId;
  /**
   * Replaced by the list from listTopics, and the topic adapter is built over that same list.
   * Adapter position i and index i here are therefore the same topic, which clickTopicIndex and
   * the mapCheckFormList keys rely on.
   */
  private List<CompletionTopic> completionTopicList = new ArrayList<>();
  private List<MultiItemEntity> formList;
  private String groupId;

  /**
   * Form ids sent by the completion-rate query. getListFormsCheckbox adds or removes a whole
   * topic's forms, getListAllFormIds replaces it, the dialog's OK button copies tempCheckFormList
   * into it, and setTopicUnSelect prunes it.
   */
  private List<String> checkFormList = new ArrayList<>();
  /**
   * Working copy seeded from checkFormList when a topic row is clicked. The dialog adds and
   * removes ids here, and only OK copies it back, so Cancel leaves checkFormList untouched.
   */
  private List<String> tempCheckFormList = new ArrayList<>();
  /**
   * Form ids picked in the dialog, keyed by topic position. A topic-checkbox click stores an empty
   * list, which getListForms reads as "whole topic selected" when that topic is checked.
   */
  private Map<Integer,List<String>> mapCheckFormList = new HashMap<>();
  /**
   * Position of the topic last clicked. Asynchronous callbacks (getListForms, getListFormsCheckbox
   * and the OK button) read it when they run, not when they are started.
   */
  private int clickTopicIndex = -1;
  /**
   * Count of selectable forms in the open dialog, with section headers excluded. It is compared
   * with the number of checked forms to set the select-all box.
   */
  private int clickFormsCount = -1;
  /**
   * "0" when both the follow-up and education boxes are checked, "1" with only cbFollowUp, "2"
   * with only cbEducation, and empty when neither is checked; it is null until the first of those
   * clicks. Only onCbClick assigns it.
   */
  private String formType;
  private Activity mContext;

  /**
   * Shared between doGroupSearch and getBarChartData. The bar request reuses the time keys from
   * the last group search and adds doctorId and teamId to this same map.
   */
  private Map<String, String> requestParams;

  private ArrayList<Integer> colors;
  /**
   * True when the total row of the last group reply has dossierNum "0". The chart buttons then
   * toggle the llNoChartData placeholder instead of a chart.
   */
  private boolean isShowNoChartData;

  /**
   * Built once and then reused, so the person chosen earlier stays checked the next time the
   * dialog opens.
   */
  private StatisticsBottomDialog personDialog;
  /**
   * Chart button pressed last while there was no chart data; 0 until one is pressed. It decides
   * whether a press closes the placeholder or only moves the highlight.
   */
  private int lastClickedResId;
  /**
   * These three hold offsets back from now: 0 is the current year, month or week, and each step
   * back adds one. The arrow handlers move them, and the month and year pickers reset them from
   * the picked value.
   */
  private int currentYear;
  private int currentMonth;
  private int currentWeek;
  /**
   * One of "customize", "week", "month" or "year", set by doGroupSearch. initBarChart hands it to
   * the x-axis label formatter, so it must be set before any bar data is drawn.
   */
  private String timeFlag;
  /**
   * Set by each successful group search so the next bar-button press fetches fresh bar data. It is
   * cleared when that data arrives, so later presses only toggle visibility.
   */
  private boolean isNewBarData;


  private Unbinder unbinder;
  /**
   * Bus subscription from initData; onDestroyView ends it so its handler stops running against a
   * destroyed view.
   */
  private Subscription subscription;


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Kept as the context for toasts, dialogs, checkbox styling and progress subscribers. It is
    // also the Activity whose window manager sizes the form dialog.
    mContext = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // initData runs after the bind call and writes to the view fields, so it must stay after it.
    View rootView = inflater.inflate(R.layout.fragment_statistics_in_class, container, false);
    unbinder = ButterKnife.bind(this, rootView);

    initData();
    return rootView;
  }

  private void initData() {
    // The activity's groupId is sent by doSearch, and its topicId becomes the starting topic
    // filter.
    StatisticsInClassActivity statisticsInClassActivity = ((StatisticsInClassActivity) getActivity());
    groupId = statisticsInClassActivity.groupId;
    topicId = statisticsInClassActivity.topicId;

    //统计结果快捷查询,默认查询今天
    tvWritePreDateDone.setText(DateUtil.getDateToday("yyyy-MM-dd"));
    // Both write-date bounds start at today, so a quick search passes doSearch's date check
    // without any input.
    tvWriteLastDateDone.setText(DateUtil.getDateToday("yyyy-MM-dd"));

    rvCompletionResult.setLayoutManager(new LinearLayoutManager(mContext));
    // Starts with no data; getCompletionRateStatisticsResult fills it with setNewData.
    completionRateResultAdapter = new CompletionRateResultAdapter(null);
    rvCompletionResult.setAdapter(completionRateResultAdapter);
    rvCompletionResult.setFocusable(false);

    CheckBoxUtil.setCheckBox(cbDone, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_8));
    CheckBoxUtil.setCheckBox(cbUndone, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_8));

    CheckBoxUtil.setCheckBox(cbFollowUp, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_8));
    CheckBoxUtil.setCheckBox(cbEducation, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_8));
    CheckBoxUtil.setCheckBox(cbSpecialAll, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_8));

    // Cached once; doSearch and the topic and form dialogs use this copy, while other requests
    // read the current doctor again.
    doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;
    tvTopic.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged() {
        // This setText runs tvForm's watcher, which may copy tvForm's old tag into formId.
        // Assigning "0000" afterwards is what makes the reset to all forms stick.
        tvForm.setText("全部");
        formId = "0000";
        topicId = tvTopic.getTag().toString();
      }
    });
    tvForm.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged() {
        // A missing or empty tag leaves formId unchanged rather than clearing it.
        if (tvForm.getTag() != null && !TextUtils.isEmpty(tvForm.getTag().toString())) {
          formId = tvForm.getTag().toString();
        }
      }
    });
    // The date is split on "-": part 0 is yyyy and parts 0 and 1 give yyyy-MM. These are the
    // formats changeYear, changeMonth and updateBarChartTitle expect.
    String todayDate2 = DateUtil.getNowDateTime("yyyy-MM-dd");
    tvGroupPreDate.setText(todayDate2);
    tvGroupLastDate.setText(todayDate2);
    String[] todayDates2 = todayDate2.split("-");
    tvGroupYear.setText(todayDates2[0]);
    tvGroupMonth.setText(todayDates2[0] + "-" + todayDates2[1]);

    //默认选中自定义分组
    rbCustomize.setChecked(true);
    // Panel visibility is set directly here; onToggleCheckedChanged only changes it when a
    // toggle's state changes.
    btnGroupToggle.setChecked(true);
    llFormStatus.setVisibility(View.VISIBLE);
    llFormFollowUp.setVisibility(View.GONE);

    // Both chart buttons start in the same collapsed style that updateButtonStatus uses for
    // View.GONE.
    rlShowPie.setBackgroundDrawable(
        DrawableUtils.getRadiusDrawableWithPxStroke(mContext,
            40, "#FFFFFF", 2, "#3573BB"));
    rlShowBar.setBackgroundDrawable(
        DrawableUtils.getRadiusDrawableWithPxStroke(mContext,
            40, "#FFFFFF", 2, "#3573BB"));
    // initPieChart must run before any setPieData call, because it creates the colors list that
    // setPieData indexes.
    initPieChart();
    getListTopics();



    // Only the value 1000 is acted on. It hides the completion results, unchecks select-all,
    // clears all three id collections and reloads the topics, which rebuilds completionTopicList
    // and its adapter.
    subscription = RxBus.getDefault().toObservable(Integer.class).subscribe(new Action1<Integer>() {
      @Override
      public void call(Integer integer) {
        if (integer == 1000) {

          llCompletionResult.setVisibility(View.GONE);
          cbSpecialAll.setChecked(false);

          mapCheckFormList.clear();
          checkFormList.clear();
          tempCheckFormList.clear();

          getListTopics();
        }
      }
    });

  }

  private void initBarChart(int xCount) {
    // clear() drops the previous data so setBarChartData starts fresh. The axis is then rebuilt
    // with one label per bar, labels formatted from timeFlag, a y axis from 0 with 15 percent
    // headroom and no right axis. Legend, drag and zoom are off, and a marker shows whole numbers.
    barChart.clear();
    barChart.setDrawValueAboveBar(true);
    barChart.getDescription().setEnabled(false);

    XAxis xAxis = barChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setDrawGridLines(false);
    xAxis.setDrawLabels(true);
    xAxis.setLabelCount(xCount);
    xAxis.setTextSize(8f);
    xAxis.setValueFormatter(new CustomXAxisValueFormatter(timeFlag));

    YAxis leftAxis = barChart.getAxisLeft();
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    leftAxis.setValueFormatter(new CustomYAxisValueFormatter());
    leftAxis.setSpaceTop(15f);
    leftAxis.setAxisMinimum(0f);
    YAxis rightAxis = barChart.getAxisRight();
    rightAxis.setEnabled(false);

    barChart.getLegend().setEnabled(false);
    barChart.setDragEnabled(false);
    barChart.setScaleEnabled(false);


    BarMarkerView barMarkerView = new BarMarkerView(getContext(), new DefaultAxisValueFormatter(0));
    barMarkerView.setChartView(barChart);

    barChart.setMarker(barMarkerView);


  }

  private void setBarChartData(List<Integer> arrayList) {
    // Index i becomes x = i + 1. For example, counts [3, 0, 5] give bars at x 1, 2 and 3 with
    // heights 3, 0 and 5. Values print with no decimals, and each bar is half of one x unit wide.
    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    ArrayList<BarEntry> entries = new ArrayList<>();
    for (int i = 0; i < arrayList.size(); i++) {
      entries.add(new BarEntry(i + 1, arrayList.get(i)));
    }
    BarDataSet barDataSet = new BarDataSet(entries, "");
    barDataSet.setColor(Color.parseColor("#42E3F2"));
    barDataSet.setValueFormatter(new DefaultValueFormatter(0));
    dataSets.add(barDataSet);

    BarData barData = new BarData(dataSets);
    barData.setValueTextSize(10);
    barData.setBarWidth(0.5f);
    barChart.setData(barData);
    barChart.invalidate();
  }

  private void initPieChart() {
    // Configures a ring chart that shows percent values with no entry labels, legend or center
    // text. Slices start from the 270-degree angle, rotation is off, and tapping a slice
    // highlights it and shows the marker.
    pieChart.setDrawEntryLabels(false);
    pieChart.setRotationEnabled(false);
    pieChart.getLegend().setEnabled(false);
    pieChart.setUsePercentValues(true);
    pieChart.getDescription().setEnabled(false);
    pieChart.setDrawHoleEnabled(true);
    pieChart.setHoleColor(Color.WHITE);
    pieChart.setDrawCenterText(false);
    pieChart.setRotationAngle(270);
    pieChart.setHighlightPerTapEnabled(true);

    PieMarkerView pieMarkerView = new PieMarkerView(getContext());
    pieMarkerView.setChartView(pieChart);
    pieChart.setMarker(pieMarkerView);

    // Nine fixed colors. setPieData and its legend index into this list by slice position, and
    // wrap around after nine slices.
    colors = new ArrayList<>();
    colors.add(Color.parseColor("#FFEC99"));
    colors.add(Color.parseColor("#FFC927"));
    colors.add(Color.parseColor("#B4E25D"));
    colors.add(Color.parseColor("#ED593D"));
    colors.add(Color.parseColor("#D1F48F"));
    colors.add(Color.parseColor("#1FC3E1"));
    colors.add(Color.parseColor("#F77C65"));
    colors.add(Color.parseColor("#70D7F1"));
    colors.add(Color.parseColor("#FCE068"));

    // Extra left, top, right and bottom padding around the ring; setPieData draws values outside
    // the slices on leader lines.
    pieChart.setExtraOffsets(20.f, 10.f, 20.f, 10.f);
  }

  private void setPieData(List<GroupCount> groupCounts) {
    // Each slice value is the percentage string with "%" stripped, so "12.5%" becomes 12.5; text
    // that is not a number after stripping makes parseFloat throw. The label joins topicName,
    // dossierNum and the slice's colour int with "$".
    ArrayList<PieEntry> entries = new ArrayList<>();
    for (int i = 0; i < groupCounts.size(); i++) {
      entries.add(
          new PieEntry(Float.parseFloat(groupCounts.get(i).percentage.replace("%", "")),
              groupCounts.get(i).topicName + "$" + groupCounts.get(i).dossierNum
                  + "$" + colors.get(i % colors.size())));
    }
    PieDataSet dataSet = new PieDataSet(entries, "");
    dataSet.setColors(colors);
    dataSet.setSelectionShift(5f);
    dataSet.setValueLinePart1OffsetPercentage(88.f);
    dataSet.setValueLinePart1Length(0.4f);
    dataSet.setValueLinePart2Length(0.8f);
    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

    PieData pieData = new PieData(dataSet);
    pieData.setValueFormatter(new PercentFormatter());
    pieData.setValueTextSize(11f);
    pieData.setValueTextColor(Color.BLACK);

    pieChart.setData(pieData);
    // Clears any highlight left from a slice tapped before the redraw.
    pieChart.highlightValues(null);
    pieChart.invalidate();

    // The legend is built from the same list in the same order, so legend row i describes slice i.
    rvPieLegend.setAdapter(
        new BaseQuickAdapter<GroupCount, BaseViewHolder>(R.layout.item_pie_legend,
            groupCounts) {

          @Override
          protected void convert(BaseViewHolder helper, GroupCount item) {
            helper.setText(R.id.tv_name, item.topicName);
            helper.setText(R.id.tv_count, "(" + item.dossierNum + ")");

            helper.getView(R.id.view_legend_block)
                .setBackgroundDrawable(DrawableUtils.getRadiusDrawable(mContext, 4,
                    colors.get(helper.getAdapterPosition() % colors.size())));
          }
        });
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Only the newly checked radio acts: goneViews hides all four time inputs and then the
    // matching one is shown. The unchecked event from the previous radio is ignored, so one input
    // stays visible.
    if (isChecked) {
      goneViews();
      switch (buttonView.getId()) {
        case R.id.rb_customize: {
          llGroupDate.setVisibility(View.VISIBLE);
          break;
        }
        case R.id.rb_week: {
          rlGroupWeek.setVisibility(View.VISIBLE);
          break;
        }
        case R.id.rb_month: {
          rlGroupMonth.setVisibility(View.VISIBLE);
          break;
        }
        case R.id.rb_year: {
          rlGroupYear.setVisibility(View.VISIBLE);
          break;
        }
        default:
          break;
      }
    }

  }

  public void onCbClick(View v) {
    // Runs after the click has already flipped the box. The follow-up and education boxes
    // recompute formType from both boxes; select-all marks every eligible topic and fetches every
    // form id, and unchecking select-all clears topics and all three id collections.
    CheckBox cb = (CheckBox) v;
    if (cb.isChecked()) {
      switch (v.getId()) {
        case R.id.cb_special_all:
          // Select-all without a form type is reverted at once, and a toast asks for a form type
          // first.
          if (TextUtils.isEmpty(formType)) {
            cbSpecialAll.setChecked(false);
            ToastUtils.showToast(mContext, "请选择表单类型！", Toast.LENGTH_SHORT);
          } else {
            // Per-topic picks are dropped because getListAllFormIds replaces the whole selection
            // with every form id of this type.
            mapCheckFormList.clear();
            setTopicSelectAll();
            getListAllFormIds();
          }
          break;
        case R.id.cb_follow_up:
          // For example, if education is already checked when follow-up is checked, the type
          // widens to "0"; with only follow-up it is "1".
          if (cbEducation.isChecked()) {
            formType = "0";
          } else {
            formType = "1";
          }
          // With select-all on, the topic marks and form ids are recomputed for the new type.
          // Otherwise only a repaint is needed, because the topic rows grey out or enable
          // according to formType.
          if (cbSpecialAll.isChecked()) {
            setTopicSelectAll();
            getListAllFormIds();
          } else {
            if (completionTopicAdapter != null) {
              completionTopicAdapter.notifyDataSetChanged();
            }
          }
          break;
        case R.id.cb_education:
          if (cbFollowUp.isChecked()) {
            formType = "0";
          } else {
            formType = "2";
          }
          if (cbSpecialAll.isChecked()) {
            setTopicSelectAll();
            getListAllFormIds();
          } else {
            if (completionTopicAdapter != null) {
              completionTopicAdapter.notifyDataSetChanged();
            }
          }
          break;
      }
    } else {
      switch (v.getId()) {
        case R.id.cb_special_all:
          // Unchecking select-all with no form type does nothing, because nothing could have been
          // selected.
          if (!TextUtils.isEmpty(formType)) {
            for (CompletionTopic completionTopic : completionTopicList) {
              completionTopic.setChecked(false);
            }
            if (completionTopicAdapter != null) {
              completionTopicAdapter.notifyDataSetChanged();
            }
            mapCheckFormList.clear();
            checkFormList.clear();
            tempCheckFormList.clear();
          }
          break;
        case R.id.cb_follow_up:
          // With education still checked the type narrows to "2"; with neither box checked it
          // becomes empty.
          if (cbEducation.isChecked()) {
            formType = "2";
          } else {
            formType = "";
          }
          // With select-all on, setTopicUnSelectAll re-marks the topics of the type that remains.
          // Otherwise setTopicUnSelect unchecks topics of the removed kind and drops their forms.
          if (cbSpecialAll.isChecked()) {
            setTopicUnSelectAll();
          } else {
            setTopicUnSelect();
          }
          break;
        case R.id.cb_education:
          if (cbFollowUp.isChecked()) {
            formType = "1";
          } else {
            formType = "";
          }
          if (cbSpecialAll.isChecked()) {
            setTopicUnSelectAll();
          } else {
            setTopicUnSelect();
          }
          break;
      }
    }

  }

  public void onToggleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Checking a toggle shows its panel and unchecks the other two toggles. When those changes
    // arrive here as unchecked events, the else branch hides their panels, so at most one panel
    // stays open.
    if (isChecked) {
      switch (buttonView.getId()) {
        case R.id.btn_group_toggle:
          llGroup.setVisibility(View.VISIBLE);
          btnFormToggle.setChecked(false);
          btnCompletionRateToggle.setChecked(false);
          break;
        case R.id.btn_form_toggle:
          llFormStatus.setVisibility(View.VISIBLE);
          btnGroupToggle.setChecked(false);
          btnCompletionRateToggle.setChecked(false);
          break;
        case R.id.btn_completion_rate_toggle:
          llFormFollowUp.setVisibility(View.VISIBLE);
          btnFormToggle.setChecked(false);
          btnGroupToggle.setChecked(false);
          break;
      }
    } else {
      switch (buttonView.getId()) {
        case R.id.btn_group_toggle:
          llGroup.setVisibility(View.GONE);
          break;
        case R.id.btn_form_toggle:
          llFormStatus.setVisibility(View.GONE);
          break;
        case R.id.btn_completion_rate_toggle:
          llFormFollowUp.setVisibility(View.GONE);
          break;
      }
    }

  }

  private void goneViews() {
    // Hides all four time inputs; onCheckedChanged then re-shows the one that matches the checked
    // radio.
    llGroupDate.setVisibility(View.GONE);
    rlGroupWeek.setVisibility(View.GONE);
    rlGroupMonth.setVisibility(View.GONE);
    rlGroupYear.setVisibility(View.GONE);
  }

  public void onClick(View v) {
    // Dispatches clicks from every clickable row, chart button and search button of the three
    // panels.
    switch (v.getId()) {
      case R.id.ll_person:
        showChoosePersonDialog();
        break;
      case R.id.ll_topic:
        showChooseTopicDialog();
        break;
      case R.id.ll_form:
        showChooseFormDialog();
        break;
      case R.id.tv_search:
        doSearch();
        break;
      case R.id.ll_write_pre_date_done:
        // Each date row opens a picker that writes into its paired TextView. The search handlers
        // later read and compare those texts.
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvWritePreDateDone);
        break;
      case R.id.ll_write_last_date_done:
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvWriteLastDateDone);
        break;
      case R.id.ll_leave_hospital_pre_date_done:
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvLeaveHospitalPreDateDone);
        break;
      case R.id.ll_leave_hospital_last_date_done:
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvLeaveHospitalLastDateDone);
        break;
      case R.id.ll_operative_pre_date_done:
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvOperativePreDateDone);
        break;
      case R.id.ll_operative_last_date_done:
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvOperativeLastDateDone);
        break;
      case R.id.ll_write_pre_date:
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvWritePreDate);
        break;
      case R.id.ll_write_last_date:
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvWriteLastDate);
        break;
      case R.id.ll_leave_hospital_pre_date:
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvLeaveHospitalPreDate);
        break;
      case R.id.ll_leave_hospital_last_date:
        DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvLeaveHospitalLastDate);
        break;
      case R.id.tv_group_pre_date:
        DateDialogUtil.beforeTodayAutoSetTextView(mContext, tvGroupPreDate);
        break;
      case R.id.tv_group_last_date:
        DateDialogUtil.beforeTodayAutoSetTextView(mContext, tvGroupLastDate);
        break;
      case R.id.tv_group_search:
        doGroupSearch();
        break;
      case R.id.tv_group_month:
        DateDialogUtil.beforeThisMonthAutoSetTextView(mContext, tvGroupMonth, new Callback<String>() {
          @Override
          public void onCallback(String content) {
            // Syncs the month offset to the picked month, so the month arrows continue from it
            // instead of from a stale offset.
            currentMonth = DateUtil.compareMonthToNow(content);
          }
        });
        break;
      case R.id.tv_group_year:
        DateDialogUtil.beforeThisYearAutoSetTextView(mContext, tvGroupYear, new Callback<String>() {
          @Override
          public void onCallback(String content) {
            // If the current year is Y and Y - 2 is picked, currentYear becomes 2, and changeYear
            // steps from there.
            currentYear = Integer.parseInt(DateUtil.getNowDateTime("yyyy")) - Integer.parseInt(content);
          }

        });
        break;
      case R.id.rl_show_bar:
        // With no chart data, this button toggles the placeholder instead of a chart. If the
        // placeholder is showing and this button (or none yet) opened it, it closes; if the pie
        // button opened it, it stays and only the highlight moves here. Otherwise it opens. The
        // return skips the chart logic below.
        if (isShowNoChartData) {
          if (llNoChartData.getVisibility() == View.VISIBLE) {//显示的是无图表数据
            if (lastClickedResId == 0 || lastClickedResId == R.id.rl_show_bar) {
              llNoChartData.setVisibility(View.GONE);
              updateButtonStatus(View.GONE, rlShowBar, tvShowBar, ivShowBar);
            } else {
              updateButtonStatus(View.VISIBLE, rlShowBar, tvShowBar, ivShowBar);
              updateButtonStatus(View.GONE, rlShowPie, tvShowPie, ivShowPie);
            }
          } else {
            updateButtonStatus(View.VISIBLE, rlShowBar, tvShowBar, ivShowBar);
            llNoChartData.setVisibility(View.VISIBLE);
          }
          lastClickedResId = R.id.rl_show_bar;
          return;
        }
        // A hidden chart right after a new search first fetches bar data, and getBarChartData
        // shows it on arrival. Otherwise the cached chart is shown and the pie hidden; a visible
        // chart is simply hidden.
        if (barChart.getVisibility() == View.GONE) {
          if (isNewBarData) {
            getBarChartData(requestParams);
          } else {
            updatePieRelatedViews(View.GONE);
            updateBarRelatedViews(View.VISIBLE);
          }
        } else {
          //reset
          updateBarRelatedViews(View.GONE);
        }
        break;
      case R.id.rl_show_pie:
        // Same placeholder handling as the bar button, with the two buttons' roles swapped.
        if (isShowNoChartData) {
          if (llNoChartData.getVisibility() == View.VISIBLE) {//显示的是无图表数据
            if (lastClickedResId == 0 || lastClickedResId == R.id.rl_show_pie) {
              llNoChartData.setVisibility(View.GONE);
              updateButtonStatus(View.GONE, rlShowPie, tvShowPie, ivShowPie);
            } else {
              updateButtonStatus(View.VISIBLE, rlShowPie, tvShowPie, ivShowPie);
              updateButtonStatus(View.GONE, rlShowBar, tvShowBar, ivShowBar);
            }
          } else {
            updateButtonStatus(View.VISIBLE, rlShowPie, tvShowPie, ivShowPie);
            llNoChartData.setVisibility(View.VISIBLE);
          }
          lastClickedResId = R.id.rl_show_pie;
          return;
        }
        // No fetch is needed, because the group search reply has already filled the pie.
        if (pieChart.getVisibility() == View.GONE) {
          updatePieRelatedViews(View.VISIBLE);
          updateBarRelatedViews(View.GONE);
        } else {
          //reset
          updatePieRelatedViews(View.GONE);
        }
        break;
      case R.id.tv_completion_rate:
        // Checks run in order: topics exist, a form type is chosen, at least one complete date
        // pair is set, each set pair is ordered, and at least one form is selected. The first
        // failure shows a toast and stops.
        LogUtils.d("选中" + checkFormList.size());
        MobclickAgent.onEvent(mContext, "ds_completionRateSearch");
        if (completionTopicAdapter == null || completionTopicAdapter.getData() == null
            || completionTopicAdapter.getData().size() == 0) {
          ToastUtils.showToast(mContext, "暂无可查询表单！", Toast.LENGTH_SHORT);
        } else {
          if (TextUtils.isEmpty(formType)) {
            ToastUtils.showToast(mContext, "请选择表单类型！", Toast.LENGTH_SHORT);
            return;
          }
          // A pair counts only when both ends are set. For example, a write start with no write
          // end and no leave dates is rejected.
          boolean isWriteDate =
              !TextUtils.isEmpty(tvWritePreDate.getText().toString()) &&
                  !TextUtils.isEmpty(tvWriteLastDate.getText().toString());
          boolean isLeaveHospitalDate =
              !TextUtils.isEmpty(tvLeaveHospitalPreDate.getText().toString()) &&
                  !TextUtils.isEmpty(tvLeaveHospitalLastDate.getText().toString());

          if (!isWriteDate && !isLeaveHospitalDate) {
            ToastUtils.showToast(mContext, "填写时间和出院时间不能同时为空！", Toast.LENGTH_SHORT);
            return;
          }
          // The dates are compared as text, which matches date order only when both use the same
          // zero-padded year-month-day layout.
          if (isWriteDate && (tvWritePreDate.getText().toString()).compareTo(tvWriteLastDate.getText().toString()) > 0) {
            ToastUtils.showToast(mContext, "请选择正确的填写时间段", Toast.LENGTH_SHORT);
            return;
          }
          if (isLeaveHospitalDate &&
              (tvLeaveHospitalPreDate.getText().toString()).compareTo(tvLeaveHospitalLastDate.getText().toString()) > 0) {
            ToastUtils.showToast(mContext, "请选择正确的出院时间段", Toast.LENGTH_SHORT);
            return;
          }
          if (checkFormList == null || checkFormList.isEmpty()) {
            ToastUtils.showToast(mContext, "请选择表单！", Toast.LENGTH_SHORT);
          } else {
            getCompletionRateStatisticsResult();
          }
        }
        break;
    }
  }


  public void changeWeek(View v) {
    // currentWeek counts weeks back. The back arrow has no limit; the forward arrow stops at 0 and
    // shows "本周" when leaving week 1. getWeekTimeByRangeText parses these labels back into a
    // number, so the two must stay in step.
    switch (v.getId()) {
      case R.id.iv_week_pre: {
        currentWeek++;
        tvGroupWeek.setText("前" + currentWeek + "周");
        break;
      }
      case R.id.iv_week_next: {
        if (currentWeek == 0) {
          return;
        }
        if (currentWeek == 1) {
          tvGroupWeek.setText("本周");
          currentWeek = 0;
        } else {
          currentWeek--;
          tvGroupWeek.setText("前" + currentWeek + "周");
        }
        break;
      }
    }
  }

  public void changeMonth(View v) {
    switch (v.getId()) {
      case R.id.iv_month_pre:
        // Going back stops at "1999-01". Going forward stops at offset 0, the current month. The
        // label comes from DateUtil.getPreviousMonth for the offset.
        if ("1999-01".equals(tvGroupMonth.getText().toString())) {
          return;
        }
        currentMonth = currentMonth + 1;
        tvGroupMonth.setText(DateUtil.getPreviousMonth(currentMonth));
        break;
      case R.id.iv_month_next:
        if (currentMonth == 0) {
          return;
        }
        currentMonth = currentMonth - 1;
        tvGroupMonth.setText(DateUtil.getPreviousMonth(currentMonth));
        break;
    }
  }

  public void changeYear(View v) {
    switch (v.getId()) {
      case R.id.iv_year_pre:
        // Same limits as the month arrows: back stops at "1999", and forward stops at the current
        // year, offset 0.
        if ("1999".equals(tvGroupYear.getText().toString())) {
          return;
        }
        currentYear = currentYear + 1;
        tvGroupYear.setText(DateUtil.getPreviousYear(currentYear));
        break;
      case R.id.iv_year_next:
        if (currentYear == 0) {
          return;
        }
        currentYear = currentYear - 1;
        tvGroupYear.setText(DateUtil.getPreviousYear(currentYear));
        break;
    }
  }

  private void updateBarRelatedViews(int visible) {
    // When shown with no chart data, the placeholder appears instead of the bar chart. Hiding
    // always hides the title and chart and leaves the placeholder as it is.
    updateButtonStatus(visible, rlShowBar, tvShowBar, ivShowBar);
    if (isShowNoChartData && visible == View.VISIBLE) {
      llNoChartData.setVisibility(visible);
    } else {
      tvBarChartTitle.setVisibility(visible);
      barChart.setVisibility(visible);
    }
  }

  private void updatePieRelatedViews(int visible) {
    // The pie views are toggled with no placeholder check; onClick handles the no-data case before
    // reaching this method.
    updateButtonStatus(visible, rlShowPie, tvShowPie, ivShowPie);
    tvPieChartTitle.setVisibility(visible);
    pieChart.setVisibility(visible);
    tvPieAll.setVisibility(visible);
    rvPieLegend.setVisibility(visible);
  }

  /**
   * @param visible
   * @param relativeLayout 按钮
   * @param textView       标题
   * @param imageView      图片icon
   */
  private void updateButtonStatus(int visible, RelativeLayout relativeLayout, TextView textView,
                                  ImageView imageView) {
    // GONE means collapsed: white fill, blue text and a down arrow. Any other value means
    // expanded: blue fill, white text and an up arrow. The border is the same in both.
    String backGroundColor;
    int textViewColor;
    int icon;
    if (visible == View.GONE) {
      backGroundColor = "#FFFFFF";
      textViewColor = Color.parseColor("#3573BB");
      icon = R.drawable.ic_arrow_down_blue;
    } else {
      backGroundColor = "#3573BB";
      textViewColor = Color.WHITE;
      icon = R.drawable.ic_arrow_up_white1;
    }
    relativeLayout.setBackgroundDrawable(
        DrawableUtils.getRadiusDrawableWithPxStroke(mContext, 40, backGroundColor, 2,
            "#3573BB")
    );
    textView.setTextColor(textViewColor);
    imageView.setImageResource(icon);


  }

  private void doGroupSearch() {

    String timeValue = "";
    if (rbCustomize.isChecked()) {
      String startTime = tvGroupPreDate.getText().toString();
      String endTime = tvGroupLastDate.getText().toString();
      boolean hasSetTime =
          !TextUtils.isEmpty(tvGroupPreDate.getText().toString()) &&
              !TextUtils.isEmpty(tvGroupLastDate.getText().toString());
      if (!hasSetTime) {
        ToastUtils.showToast(mContext, "请选择日期！", Toast.LENGTH_SHORT);
        return;
      }
      if (startTime.compareTo(endTime) > 0) {
        ToastUtils.showToast(mContext, "请选择正确的时间段", Toast.LENGTH_SHORT);
        return;
      }
      timeFlag = "customize";
      timeValue = startTime + "," + endTime;
      // Custom ranges hide the bar button, so only the list and pie are offered; the other
      // groupings show it.
      rlShowBar.setVisibility(View.GONE);
    } else if (rbWeek.isChecked()) {
      timeFlag = "week";
      timeValue = getWeekTimeByRangeText();
      rlShowBar.setVisibility(View.VISIBLE);
    } else if (rbMonth.isChecked()) {
      timeFlag = "month";
      timeValue = tvGroupMonth.getText().toString();
      rlShowBar.setVisibility(View.VISIBLE);
    } else if (rbYear.isChecked()) {
      timeFlag = "year";
      timeValue = tvGroupYear.getText().toString();
      rlShowBar.setVisibility(View.VISIBLE);
    }
    //request params
    if (requestParams == null) {
      requestParams = new HashMap<>();
    } else {
      requestParams.clear();
    }
    if (rgRule.getVisibility() == View.VISIBLE) {//当前规则展开
      if (rbTitle.isChecked()) {
        requestParams.put("doctorId", MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        requestParams.put("teamId", MyApplication.getInstance().getCurrentTeamId());
      } else {
        requestParams.put("unionId", MyApplication.getInstance().getCurrentTeamId());
      }
    } else {//当前规则不展开
      requestParams.put("doctorId", MyApplication.getInstance().getCurrDoctorICare().doctor_id);
      requestParams.put("teamId", MyApplication.getInstance().getCurrentTeamId());
    }
    requestParams.put("timeFlag", timeFlag);
    requestParams.put("time", timeValue);
    StatisticsApi.getIns().countDossierGroupByTopic(requestParams)
        .subscribe(new ProgressSubscriber<List<GroupCount>>(getContext()) {
          @Override
          public void onSuccess(List<GroupCount> groupCounts) {
            // An empty reply returns early, so results from the previous search stay on screen.
            if (groupCounts.size() == 0) {
              return;
            }
            // Element 0 is the total row. It supplies the "全部(n)" label and the no-data flag, and
            // it is removed before setPieData so the slices cover topics only.
            tvPieAll.setText("全部(" + groupCounts.get(0).dossierNum + ")");
            // Both charts are collapsed after each new search, and the next bar press fetches
            // fresh bar data.
            isNewBarData = true;
            llGroupResult.setVisibility(View.VISIBLE);
            llNoChartData.setVisibility(View.GONE);
            updatePieRelatedViews(View.GONE);
            updateBarRelatedViews(View.GONE);


            isShowNoChartData = "0".equals(groupCounts.get(0).dossierNum);
            nestFullListView.setAdapter(new NestFullListViewAdapter<GroupCount>(
                R.layout.item_group_result, groupCounts) {
              @Override
              public void onBind(int pos, GroupCount groupCount, NestFullViewHolder holder) {
                holder.setText(R.id.tv_name, groupCount.topicName);
                holder.setText(R.id.tv_count, groupCount.dossierNum);
              }
            });

            groupCounts.remove(0);
            setPieData(groupCounts);
          }
        });
  }

  private void getBarChartData(Map<String, String> params) {
    // doctorId and teamId are added whatever rule was chosen, next to any unionId the group search
    // put in the same map.
    params.put("doctorId", MyApplication.getInstance().getCurrDoctorICare().doctor_id);
    params.put("teamId", MyApplication.getInstance().getCurrentTeamId());
    StatisticsApi.getIns().countDossier(params).subscribe(new ProgressSubscriber<List<Integer>>(getContext()) {
      @Override
      public void onSuccess(List<Integer> integers) {
        // Only the first reply after a search swaps the pie for the bar views. Axis and data are
        // rebuilt on every reply, with one x label per returned count.
        if (isNewBarData) {
          isNewBarData = false;
          updatePieRelatedViews(View.GONE);
          updateBarRelatedViews(View.VISIBLE);
        }
        updateBarChartTitle();
        initBarChart(integers.size());
        setBarChartData(integers);
      }
    });
  }

  private void updateBarChartTitle() {
    String title = "";
    if (rbYear.isChecked()) {
      // The month label is split on "-" and the month is parsed as an int to drop the leading
      // zero, so "yyyy-05" gives "yyyy年5月入组数据". A custom range leaves the title empty, but the bar
      // button is hidden then.
      title = tvGroupYear.getText().toString() + "年入组数据";
    }
    if (rbMonth.isChecked()) {
      String month = tvGroupMonth.getText().toString();
      String[] months = month.split("-");
      title = months[0] + "年" + Integer.parseInt(months[1]) + "月入组数据";
    }
    if (rbWeek.isChecked()) {
      title = tvGroupWeek.getText().toString() + "入组数据";
    }
    tvBarChartTitle.setText(title);
  }

  private String getWeekTimeByRangeText() {
    // Inverts the week label: "本周" gives "0", and "前3周" gives "3" by dropping the first and last
    // characters. For "前12周" that is "12".
    String rangeText = tvGroupWeek.getText().toString();
    if (rangeText.contains("本")) {
      return "0";
    } else {
      return rangeText.substring(1, rangeText.length() - 1);
    }
  }

  private void doSearch() {
    // Needs at least one complete date pair, and each set pair must be ordered. The done and
    // undone boxes give flag "0" for done only, "1" for undone only and "2" for both; with neither
    // checked, a toast is shown and nothing is sent.
    MobclickAgent.onEvent(mContext, "statistics_query");
    boolean isWriteDate = !TextUtils.isEmpty(tvWritePreDateDone.getText().toString())
        && !TextUtils.isEmpty(tvWriteLastDateDone.getText().toString());
    boolean isLeaveHospitalDate = !TextUtils.isEmpty(tvLeaveHospitalPreDateDone.getText().toString())
        && !TextUtils.isEmpty(tvLeaveHospitalLastDateDone.getText().toString());
    boolean isOperativeDate = !TextUtils.isEmpty(tvOperativePreDateDone.getText().toString())
        && !TextUtils.isEmpty(tvOperativeLastDateDone.getText().toString());
    if (!isWriteDate && !isLeaveHospitalDate && !isOperativeDate) {
      ToastUtils.showToast(mContext, "填写时间不能为空！", Toast.LENGTH_SHORT);
    } else {
      if (isWriteDate && (tvWritePreDateDone.getText().toString()).compareTo(tvWriteLastDateDone.getText().toString()) > 0) {
        ToastUtils.showToast(mContext, "请选择正确的填写时间段", Toast.LENGTH_SHORT);
        return;
      }
      if (isLeaveHospitalDate && (tvLeaveHospitalPreDateDone.getText().toString())
          .compareTo(tvLeaveHospitalLastDateDone.getText().toString()) > 0) {
        ToastUtils.showToast(mContext, "请选择正确的出院时间段", Toast.LENGTH_SHORT);
        return;
      }
      if (isOperativeDate && (tvOperativePreDateDone.getText().toString())
          .compareTo(tvOperativeLastDateDone.getText().toString()) > 0) {
        ToastUtils.showToast(mContext, "请选择正确的手术时间段", Toast.LENGTH_SHORT);
        return;
      }
      String flag;
      if (cbDone.isChecked() && cbUndone.isChecked()) {
        flag = "2";
      } else if (cbDone.isChecked()) {
        flag = "0";
      } else if (cbUndone.isChecked()) {
        flag = "1";
      } else {
        ToastUtils.showToast(mContext, "请选择表单完成状态后再进行查询", Toast.LENGTH_SHORT);
        return;
      }
      // Once the person dialog has tagged tvPerson, writer keeps that value for later searches.
      if (tvPerson.getTag() != null && !TextUtils.isEmpty(tvPerson.getTag().toString())) {
        writer = tvPerson.getTag().toString();
      }

      // All six date fields are sent, including empty ones; only the checks above require any of
      // them.
      FormNum params = new FormNum();
      params.doctorId = doctorId;
      params.startDate = tvWritePreDateDone.getText().toString();
      params.endDate = tvWriteLastDateDone.getText().toString();
      params.leaveHospitalStartDate = tvLeaveHospitalPreDateDone.getText().toString();
      params.leaveHospitalEndDate = tvLeaveHospitalLastDateDone.getText().toString();
      params.surgeStartDate = tvOperativePreDateDone.getText().toString();
      params.surgeEndDate = tvOperativeLastDateDone.getText().toString();
      params.writer = writer;
      params.flag = flag;
      params.topicId = topicId;
      params.formId = formId;
      params.teamId = MyApplication.getInstance().getCurrentTeamId();
      params.requestFrom = "0";
      params.groupId = groupId;

      ZzkService.getInstance().getFormNum(params).subscribe(new ProgressSubscriber<FormNum>(mContext) {
        @Override
        public void onSuccess(final FormNum formResultBean) {
          llResult.setVisibility(View.VISIBLE);
          // Only the rows matching the flag are shown, and each is filled from the matching count
          // in the reply.
          if ("0".equals(flag)) {
            rlUndone.setVisibility(View.GONE);
            rlDone.setVisibility(View.VISIBLE);
            tvFinishedNum.setText(formResultBean.doneNum);
          } else if ("1".equals(flag)) {
            rlDone.setVisibility(View.GONE);
            rlUndone.setVisibility(View.VISIBLE);
            tvUnfinishedNum.setText(formResultBean.undoneNum);
          } else {
            rlDone.setVisibility(View.VISIBLE);
            rlUndone.setVisibility(View.VISIBLE);
            tvFinishedNum.setText(formResultBean.doneNum);
            tvUnfinishedNum.setText(formResultBean.undoneNum);
          }
          //延时滚到底部了保证数据已经刷新了
          new Handler().post(new Runnable() {
            @Override
            public void run() {
              scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
          });

          // The listeners are replaced on each reply, so a tap opens the list for the latest
          // result. A count text of "0" disables the tap, and the "isChecked" extra is "0" for
          // done and "1" for undone.
          rlDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (!tvFinishedNum.getText().toString().equals("0")) {
                MobclickAgent.onEvent(mContext, "statistics_finished");
                Intent intent = new Intent(mContext, FormListInClassActivity.class);
                intent.putExtra("isChecked", "0");
                intent.putExtra("params", formResultBean);
                startActivity(intent);
              }
            }
          });

          rlUndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (!tvUnfinishedNum.getText().toString().equals("0")) {
                MobclickAgent.onEvent(mContext, "statistics_unfinished");
                Intent intent = new Intent(mContext, FormListInClassActivity.class);
                intent.putExtra("isChecked", "1");
                intent.putExtra("params", formResultBean);
                startActivity(intent);
              }
            }
          });

        }
      });
    }

  }

  private void showChooseFormDialog() {
    // topicId is refreshed from the topic text's tag so the form list matches the shown topic.
    if (tvTopic.getTag() != null && !TextUtils.isEmpty(tvTopic.getTag().toString())) {
      topicId = tvTopic.getTag().toString();
    }
    String currentTeamId = MyApplication.getInstance().getCurrentTeamId();
    ZzkService.getInstance().getFormList(
        topicId, doctorId, currentTeamId)
        .subscribe(new ProgressSubscriber<List<BottomForm>>(mContext) {
          @Override
          public void onSuccess(List<BottomForm> bottomForms) {
            // A "全部" entry with id "0000" is prepended. The first entry whose id equals formId is
            // pre-checked, and the dialog writes its choice into tvForm, which sets formId through
            // tvForm's watcher.
            BottomForm defaultForm = new BottomForm("0000", "全部");
            bottomForms.add(0, defaultForm);
            for (int i = 0; i < bottomForms.size(); i++) {
              BottomForm form = bottomForms.get(i);
              if (formId.equals(form.formId)) {
                form.isChecked = true;
                break;
              }
            }
            StatisticsBottomDialog dialog = new StatisticsBottomDialog(bottomForms, tvForm);
            dialog.show(getFragmentManager());
          }
        });
  }

  private void showChooseTopicDialog() {
    ZzkService.getInstance().getTopicList(doctorId,
        MyApplication.getInstance().getCurrentTeamId())
        .subscribe(new ProgressSubscriber<List<BottomTopic>>(mContext) {
          @Override
          public void onSuccess(List<BottomTopic> bottomTopics) {
            //全部主题
            BottomTopic defaultTopic = new BottomTopic("0000", "全部");
            bottomTopics.add(0, defaultTopic);

            for (int i = 0; i < bottomTopics.size(); i++) {
              BottomTopic topic = bottomTopics.get(i);
              if (topicId.equals(topic.topicId)) {
                topic.isChecked = true;
                break;
              }
            }
            StatisticsBottomDialog dialog = new StatisticsBottomDialog(bottomTopics, tvTopic);
            dialog.show(getFragmentManager());

          }
        });
  }

  private void showChoosePersonDialog() {
    if (personDialog == null) {
      List<BottomPerson> persons = new ArrayList<>();
      persons.add(new BottomPerson("1", "医生"));
      persons.add(new BottomPerson("0", "患者"));
      // Index 1 is the "患者" entry with id "0", which matches writer's default.
      persons.get(1).isChecked = true;
      personDialog = new StatisticsBottomDialog(persons, tvPerson);
    }
    personDialog.show(getFragmentManager());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The bus subscription is ended together with the view, so an event arriving later does not
    // run the reset against views that are gone.
    unbinder.unbind();

    if (!subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
  }

  public void setRuleVisibility(int visibility) {
    // The activity may call this before the view exists; tvRule is null then and the call is
    // ignored. rgRule's visibility is what doGroupSearch reads to choose the identity keys.
    if (tvRule == null) {
      return;
    }
    tvRule.setVisibility(visibility);
    rgRule.setVisibility(visibility);
  }

  public void getCompletionRateStatisticsResult() {
    // Sends checkFormList, both date pairs as raw text (possibly empty), formType and the current
    // doctor and team. The reply shows either the flattened rows or the empty placeholder, then
    // scrolls to the results.
    LogUtils.d("数量" + checkFormList.size());
    ZzkService.getInstance().getCompletionRateStatisticsResult(
        checkFormList,
        tvWritePreDate.getText().toString(),
        tvWriteLastDate.getText().toString(),
        tvLeaveHospitalPreDate.getText().toString(),
        tvLeaveHospitalLastDate.getText().toString(),
        formType,
        MyApplication.getInstance().getCurrDoctorICare().doctor_id,
        MyApplication.getInstance().getCurrentTeamId()).
        subscribe(new ProgressSubscriber<CompletionRateResult>(mContext) {
          @Override
          public void onSuccess(CompletionRateResult completionRateResult) {
            llCompletionResult.setVisibility(View.VISIBLE);
            if (completionRateResult != null && completionRateResult.getAllTopicStatisticsResults() != null &&
                completionRateResult.getAllTopicStatisticsResults().size() > 0) {
              llCompletionResultData.setVisibility(View.VISIBLE);
              llNoCompletionData.setVisibility(View.GONE);
              // generateData turns the nested reply into the flat list of header and child rows
              // that the adapter shows.
              ArrayList<MultiItemEntity> data =
                  generateData(completionRateResult, completionRateResult.getAllTopicStatisticsResults());
              completionRateResultAdapter.setNewData(data);
            } else {
              llCompletionResultData.setVisibility(View.GONE);
              llNoCompletionData.setVisibility(View.VISIBLE);
            }
            // Posted so the scroll offset is measured after the new visibility has been laid out.
            scrollView.post(new Runnable() {
              @Override
              public void run() {
                LogUtils.d("距离上面的距离" + getScrollHeiht());
                scrollView.scrollTo(0, getScrollHeiht());
              }
            });

          }

          @Override
          public void onFailed(Throwable e) {
            completionRateResultAdapter.loadMoreFail();
          }
        });
  }

  private ArrayList<MultiItemEntity> generateData(CompletionRateResult result, List<CompletionRateResult.AllTopicStatisticsResultsBean> topics) {
    // Flattens the reply into adapter rows: each topic header followed by its children, with the
    // last child marked. A "合计" header and one row copied from result.getSum() follow. For
    // example, topic A with 2 children and topic B with 1 give A, a1, a2, B, b1, 合计 and the sum
    // row: seven rows.
    ArrayList<MultiItemEntity> res = new ArrayList<>();
    for (int i = 0; i < topics.size(); i++) {
      List<CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean> list = topics.get(i).getStatisticsResultsUnderATopic();
      CompletionRateResult.AllTopicStatisticsResultsBean item = topics.get(i);
      res.add(item);
      for (int j = 0; j < list.size(); j++) {
        CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean child = list.get(j);
        if (j == list.size() - 1) {
          child.setLast(true);
        }
        res.add(child);
      }
    }

    //合计
    CompletionRateResult.AllTopicStatisticsResultsBean bean = new CompletionRateResult.AllTopicStatisticsResultsBean();
    bean.setTopicName("合计");
    CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean data =
        new CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean();
    data.setLast(true);
    data.setAllPlansNum(result.getSum().getAllPlansNum());
    data.setCompletionRate(result.getSum().getCompletionRate());
    data.setFinishedPlanIds(result.getSum().getFinishedPlanIds());
    data.setFinishedPlansNum(result.getSum().getFinishedPlansNum());
    data.setUnFinishedPlanIds(result.getSum().getUnFinishedPlanIds());
    data.setUnFinishedPlansNum(result.getSum().getUnFinishedPlansNum());
    res.add(bean);
    res.add(data);

    return res;

  }

  class CompletionTopicAdapter extends BaseQuickAdapter<CompletionTopic, BaseViewHolder> {

    public CompletionTopicAdapter(List<CompletionTopic> data) {
      super(R.layout.item_completion_topic, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CompletionTopic item) {
      // A checkbox's own click toggles the topic as a whole and adds or removes all of its forms.
      // A click elsewhere on the row, handled in getListTopics, opens the per-form dialog instead.
      final CheckBox checkBox = helper.getView(R.id.cb_topic);


      if (item.isChecked()) {
        checkBox.setChecked(true);
      } else {
        checkBox.setChecked(false);
      }
      checkBox.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // By the time this listener runs the box has already toggled, so undoing means flipping
          // it back. Under type "1", topics of type "2" are refused, and under type "2", topics of
          // type "1" are refused; type-"0" topics are allowed under either.
          if (TextUtils.isEmpty(formType)) {
            checkBox.setChecked(!checkBox.isChecked());
            ToastUtils.showToast(mContext, "请选择表单类型！", Toast.LENGTH_SHORT);
          } else {
            if (formType.equals("1")) {
              if (item.getFormType().equals("2")) {
                checkBox.setChecked(!checkBox.isChecked());
                return;
              }
            } else if (formType.equals("2")) {
              if (item.getFormType().equals("1")) {
                checkBox.setChecked(!checkBox.isChecked());
                return;
              }
            }
            // Layout position indexes completionTopicList directly, because the adapter is built
            // over that same list.
            completionTopicList.get(helper.getLayoutPosition()).setChecked(checkBox.isChecked());
            clickTopicIndex = helper.getLayoutPosition();
            // An empty list marks the whole topic as chosen, and getListFormsCheckbox then adds or
            // removes all of its form ids in checkFormList.
            mapCheckFormList.put(clickTopicIndex, new ArrayList<String>());
            getListFormsCheckbox(item.getTopicId(), formType);
            // Brings the select-all box back in line after this topic changed.
            isTopicAll();
          }
        }
      });
      TextView tvTopicName = helper.getView(R.id.tv_topic_name);
      // Styling follows the same eligibility rule as the click handler: grey text and the
      // unselected style mark topics that cannot be picked.
      if (TextUtils.isEmpty(formType)) {
        tvTopicName.setTextColor(Color.parseColor("#9B9B9B"));
        CheckBoxUtil.setCheckBoxUnselected(checkBox, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_5));
      } else {
        if (formType.equals("0")) {
          tvTopicName.setTextColor(Color.parseColor("#487FBF"));
          CheckBoxUtil.setCheckBox(checkBox, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_5));
        } else if (formType.equals("1")) {
          if (item.getFormType().equals("2")) {
            tvTopicName.setTextColor(Color.parseColor("#9B9B9B"));
            CheckBoxUtil.setCheckBoxUnselected(checkBox, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_5));
          } else {
            tvTopicName.setTextColor(Color.parseColor("#487FBF"));
            CheckBoxUtil.setCheckBox(checkBox, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_5));
          }
        } else if (formType.equals("2")) {
          if (item.getFormType().equals("1")) {
            tvTopicName.setTextColor(Color.parseColor("#9B9B9B"));
            CheckBoxUtil.setCheckBoxUnselected(checkBox, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_5));
          } else {
            tvTopicName.setTextColor(Color.parseColor("#487FBF"));
            CheckBoxUtil.setCheckBox(checkBox, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_5));
          }
        }
      }

      helper.setText(R.id.tv_topic_name, Html.fromHtml("<u>" + item.getTopicName() + "</u>"));
    }
  }

  private void getListTopics() {
    // Rebuilds the three-column grid and a new adapter over the returned list. A null reply leaves
    // the old grid in place, and errors are only logged.
    LogUtils.d("teamID" + MyApplication.getInstance().getCurrDoctorICare().doctor_id);
    LogUtils.d("teamID" + MyApplication.getInstance().getCurrentTeamId());
    ZzkService.getInstance().listTopics(
        MyApplication.getInstance().getCurrDoctorICare().doctor_id,
        MyApplication.getInstance().getCurrentTeamId())
        .subscribe(new Action1<List<CompletionTopic>>() {
                     @Override
                     public void call(List<CompletionTopic> topics) {
                       if (topics != null) {
                         GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false);
                         rvSpecial.setLayoutManager(gridLayoutManager);
                         completionTopicList = topics;
                         completionTopicAdapter = new CompletionTopicAdapter(completionTopicList);
                         completionTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                           @Override
                           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                             // A row click obeys the same eligibility rule as the checkbox. It
                             // copies checkFormList into tempCheckFormList before opening the
                             // dialog, so edits made in the dialog start from the committed
                             // selection.
                             if (TextUtils.isEmpty(formType)) {
                               ToastUtils.showToast(mContext, "请选择表单类型！", Toast.LENGTH_SHORT);
                               return;
                             } else {
                               if (formType.equals("1")) {
                                 if (((CompletionTopic) adapter.getItem(position)).getFormType().equals("2")) {
                                   return;
                                 }
                               } else if (formType.equals("2")) {
                                 if (((CompletionTopic) adapter.getItem(position)).getFormType().equals("1")) {
                                   return;
                                 }
                               }
                             }
                             clickTopicIndex = position;
                             tempCheckFormList.clear();
                             tempCheckFormList.addAll(checkFormList);
                             CompletionTopic topicData = (CompletionTopic) adapter.getItem(position);
                             selectForms(topicData.getTopicId());

                           }
                         });
                         rvSpecial.setAdapter(completionTopicAdapter);
                         rvSpecial.setFocusable(false);
                       }
                     }
                   },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                LogUtils.d("获取数据失败");
              }
            });
  }

  private void selectForms(String topicId) {
    // The dialog is shown at once, before its form list arrives; getListForms fills it
    // asynchronously. It is 85 percent of the display width with a fixed height.
    LinearLayout checkForm =
        (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.form_select_dialog, null);
    formSelectCheckAll = checkForm.findViewById(R.id.cb_check_all);
    formSelectCheckAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        boolean isChecked = formSelectCheckAll.isChecked();
        if (isChecked) {
          // Select-all is refused while there are no forms to select.
          if (formList == null || formList.isEmpty() || formList.size() == 0) {
            formSelectCheckAll.setChecked(false);
            ToastUtils.showToast(mContext, "暂无可选表单！", Toast.LENGTH_SHORT);
            return;
          }
        }
        setCbSelectFormsCheckStatus(isChecked);

      }
    });

    CheckBoxUtil.setCheckBox(formSelectCheckAll, mContext, (int) getResources().getDimension(R.dimen.common_18), (int) getResources().getDimension(R.dimen.common_5));

    rlFormSelect = checkForm.findViewById(R.id.rl_form);

    getListForms(topicId, formType);
    TextView tvCancel = checkForm.findViewById(R.id.tv_cancel);
    TextView tvOk = checkForm.findViewById(R.id.tv_ok);
    final Dialog dialog = new Dialog(mContext, R.style.team_dialog);
    dialog.setContentView(checkForm);

    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        dialog.cancel();
      }
    });
    tvOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Until a form list has arrived, OK does nothing and the dialog stays open.
        if (formList == null) {
          return;
        }
        List<String> formIds = new ArrayList<>();
        for (int i = 0; i < formList.size(); i++) {
          if (formList.get(i) instanceof CompletionForm.FormsBean) {
            if (((CompletionForm.FormsBean) formList.get(i)).isChecked()) {
              formIds.add(((CompletionForm.FormsBean) formList.get(i)).getFormId());
            }
          }
        }
        // The topic's picks are stored first, then the working copy replaces the committed list.
        mapCheckFormList.put(clickTopicIndex, formIds);
        checkFormList.clear();
        checkFormList.addAll(tempCheckFormList);

        // An empty pick unchecks the topic, and any pick checks it. The grid is repainted only
        // when the mark actually changes, or when it is cleared.
        if (formIds.isEmpty()) {
          completionTopicAdapter.getItem(clickTopicIndex).setChecked(false);
          completionTopicAdapter.notifyDataSetChanged();
        } else {
          if (!completionTopicAdapter.getItem(clickTopicIndex).isChecked()) {
            completionTopicAdapter.getItem(clickTopicIndex).setChecked(true);
            completionTopicAdapter.notifyDataSetChanged();
          }
        }
        dialog.cancel();

      }
    });
    /**
     * 设置 dialog 大小，位置
     */
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setGravity(Gravity.CENTER);
    Display d = mContext.getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams p = dialogWindow.getAttributes();
    p.height = (int) getResources().getDimension(R.dimen.common_460);
    p.width = (int) (d.getWidth() * 0.85);
    dialogWindow.setAttributes(p);

    dialog.show();
  }

  private void getListForms(String topicId, String formType) {
    // mapCheckStatus sets each form's starting state: "1" when the topic is checked with no stored
    // ids (check all forms), "2" when it has stored ids (restore them) and "3" when the topic is
    // unchecked (check none). The working list tempCheckFormList is updated to match.
    ZzkService.getInstance().listForms(
        topicId, formType)
        .subscribe(new ProgressSubscriber<CompletionForm>(mContext) {
          @Override
          public void onSuccess(CompletionForm completionForm) {
            formList = new ArrayList<>();

            boolean isChecked = completionTopicList.get(clickTopicIndex).isChecked();
            String mapCheckStatus;
            List<String> ids = mapCheckFormList.get(clickTopicIndex);
            if (isChecked) {
              if (ids != null && ids.size() > 0) {
                mapCheckStatus="2";
              } else {
                formSelectCheckAll.setChecked(true);
                mapCheckStatus="1";
              }
            } else {
              formSelectCheckAll.setChecked(false);
              mapCheckStatus="3";
            }

            if (StatisticsInClassFragment.this.formType.equals("0")) {

              List<MultiItemEntity> followUpForms = getFollowUpForms(completionForm, ids, mapCheckStatus);
              List<MultiItemEntity> missionForms = getMissionForms(completionForm, ids, mapCheckStatus);

              // A section counts only if it holds more than its header. clickFormsCount excludes
              // headers: 3 follow-up and 2 education forms under type "0" give 7 rows and a count
              // of 5.
              if (followUpForms.size() > 1) {
                formList.addAll(followUpForms);
                clickFormsCount = followUpForms.size() - 1;
              }
              if (missionForms.size() > 1) {
                formList.addAll(missionForms);
                clickFormsCount = clickFormsCount + missionForms.size() - 1;
              }
              // If the restored picks cover every form, select-all starts checked.
              if (mapCheckStatus.equals("2")) {//如果当前选中的数量和点击的数量一致，CHECK全选
                int currentSelectCount = ids.size();
                if (currentSelectCount == clickFormsCount) {
                  formSelectCheckAll.setChecked(true);
                } else {
                  formSelectCheckAll.setChecked(false);
                }
              }

            } else if (StatisticsInClassFragment.this.formType.equals("1")) {//随访
              if (getFollowUpForms(completionForm, ids, mapCheckStatus).size() > 1) {
                formList.addAll(getFollowUpForms(completionForm, ids, mapCheckStatus));
                clickFormsCount = getFollowUpForms(completionForm, ids, mapCheckStatus).size() - 1;
              }
              if (mapCheckStatus.equals("2")) {//如果当前选中的数量和点击的数量一致，CHECK全选
                int currentSelectCount = ids.size();
                if (currentSelectCount == clickFormsCount) {
                  formSelectCheckAll.setChecked(true);
                } else {
                  formSelectCheckAll.setChecked(false);
                }
              }
            } else if (StatisticsInClassFragment.this.formType.equals("2")) {//宣教
              if (getMissionForms(completionForm, ids, mapCheckStatus).size() > 1) {
                formList.addAll(getMissionForms(completionForm, ids, mapCheckStatus));
                clickFormsCount = getMissionForms(completionForm, ids, mapCheckStatus).size() - 1;
              }
              if (mapCheckStatus.equals("2")) {//如果当前选中的数量和点击的数量一致，CHECK全选
                int currentSelectCount = ids.size();
                if (currentSelectCount == clickFormsCount) {
                  formSelectCheckAll.setChecked(true);
                } else {
                  formSelectCheckAll.setChecked(false);
                }
              }
            }
            // With no forms in either section, the existing adapter is left in place.
            if (formList.size() > 0) {
              rlFormSelect.setLayoutManager(new LinearLayoutManager(mContext));
              completionSelectFormsAdapter = new CompletionSelectFormsAdapter(formList);
              rlFormSelect.setAdapter(completionSelectFormsAdapter);
            }

          }
        });
  }


  private void getListFormsCheckbox(String topicId, String formType) {
    // Runs after a topic checkbox click. It fetches that topic's forms and adds all their ids to
    // checkFormList when the topic is now checked ("1"), or removes them when unchecked ("2").
    ZzkService.getInstance().listForms(
        topicId, formType)
        .subscribe(new Action1<CompletionForm>() {
          @Override
          public void call(CompletionForm completionForm) {
            String isChecked;
            if (completionTopicList.get(clickTopicIndex).isChecked()) {
              isChecked = "1";
            } else {
              isChecked = "2";
            }
            setFollowUpFormsChecked(completionForm, isChecked);
            setMissionFormsChecked(completionForm, isChecked);
          }
        });
  }

  private List<MultiItemEntity> getFollowUpForms(CompletionForm completionForm, List<String> ids,
                                                 String mapCheckStatus) {
    List<MultiItemEntity> followUpForms = new ArrayList<>();

    if (completionForm.getFollowUpForms() != null && completionForm.getFollowUpForms().size() > 0) {
      CompletionForm.FormTopic topic = new CompletionForm.FormTopic();
      topic.setTopName("随访表单");
      followUpForms.add(topic);
      String formId;
      for (int i = 0; i < completionForm.getFollowUpForms().size(); i++) {
        // Each status sets the form's checked flag and keeps tempCheckFormList in step with it,
        // without adding duplicates.
        if (mapCheckStatus.equals("1")) {//全选
          if (!tempCheckFormList.contains(completionForm.getFollowUpForms().get(i).getFormId())) {
            tempCheckFormList.add(completionForm.getFollowUpForms().get(i).getFormId());
          }
          completionForm.getFollowUpForms().get(i).setChecked(true);
        } else if (mapCheckStatus.equals("2")) {//原有数据
          formId = completionForm.getFollowUpForms().get(i).getFormId();
          if (ids.contains(formId)) {//原有数据选中
            if (!tempCheckFormList.contains(completionForm.getFollowUpForms().get(i).getFormId())) {
              tempCheckFormList.add(completionForm.getFollowUpForms().get(i).getFormId());
            }
            completionForm.getFollowUpForms().get(i).setChecked(true);
          } else {
            if (tempCheckFormList.contains(completionForm.getFollowUpForms().get(i).getFormId())) {
              tempCheckFormList.remove(completionForm.getFollowUpForms().get(i).getFormId());
            }
            completionForm.getFollowUpForms().get(i).setChecked(false);
          }
        }else if (mapCheckStatus.equals("3")){//全不选
          if (tempCheckFormList.contains(completionForm.getFollowUpForms().get(i).getFormId())) {
            tempCheckFormList.remove(completionForm.getFollowUpForms().get(i).getFormId());
          }
          completionForm.getFollowUpForms().get(i).setChecked(false);
        }
        // The last form of the section is marked so the adapter draws the bottom image on its row.
        if (i == completionForm.getFollowUpForms().size() - 1) {
          completionForm.getFollowUpForms().get(i).setLast(true);
        }
        followUpForms.add(completionForm.getFollowUpForms().get(i));
      }
    }
    return followUpForms;
  }

  private void setFollowUpFormsChecked(CompletionForm completionForm, String isChecked) {
    // The contains checks keep checkFormList free of duplicates when topics share forms or are
    // toggled again.
    String formId;
    for (int i = 0; i < completionForm.getFollowUpForms().size(); i++) {
      if (isChecked.equals("1")) {
        if (!checkFormList.contains(completionForm.getFollowUpForms().get(i).getFormId())) {
          checkFormList.add(completionForm.getFollowUpForms().get(i).getFormId());
        }
      } else if (isChecked.equals("2")) {
        formId = completionForm.getFollowUpForms().get(i).getFormId();
        if (checkFormList.contains(formId)) {
          checkFormList.remove(formId);
        }
      }
    }
  }

  private void setMissionFormsChecked(CompletionForm completionForm, String isChecked) {
    // The same add-or-remove step as setFollowUpFormsChecked, applied to the education forms.
    String formId;
    for (int i = 0; i < completionForm.getMissionForms().size(); i++) {
      if (isChecked.equals("1")) {
        if (!checkFormList.contains(completionForm.getMissionForms().get(i).getFormId())) {
          checkFormList.add(completionForm.getMissionForms().get(i).getFormId());
        }
      } else if (isChecked.equals("2")) {
        formId = completionForm.getMissionForms().get(i).getFormId();
        if (checkFormList.contains(formId)) {
          checkFormList.remove(formId);
        }
      }
    }

  }

  private List<MultiItemEntity> getMissionForms(CompletionForm completionForm, List<String> tempCheck, String mapCheckStatus) {
    // Mirrors getFollowUpForms for education forms under a "宣教表单" header; tempCheck holds the ids
    // stored for the topic.
    List<MultiItemEntity> missionForms = new ArrayList<>();
    if (completionForm.getMissionForms() != null && completionForm.getMissionForms().size() > 0) {
      CompletionForm.FormTopic topic = new CompletionForm.FormTopic();
      topic.setTopName("宣教表单");
      missionForms.add(topic);
      String formId;
      for (int i = 0; i < completionForm.getMissionForms().size(); i++) {
        if (mapCheckStatus.equals("1")) {//全选
          if (!tempCheckFormList.contains(completionForm.getMissionForms().get(i).getFormId())) {
            tempCheckFormList.add(completionForm.getMissionForms().get(i).getFormId());
          }
          completionForm.getMissionForms().get(i).setChecked(true);
        } else if (mapCheckStatus.equals("2")) {//原有选中状态
          formId = completionForm.getMissionForms().get(i).getFormId();
          if (tempCheck.contains(formId)) {//原有数据选中
            if (!tempCheckFormList.contains(completionForm.getMissionForms().get(i).getFormId())) {
              tempCheckFormList.add(completionForm.getMissionForms().get(i).getFormId());
            }
            completionForm.getMissionForms().get(i).setChecked(true);
          } else {
            if (tempCheckFormList.contains(completionForm.getMissionForms().get(i).getFormId())) {
              tempCheckFormList.remove(completionForm.getMissionForms().get(i).getFormId());
            }
            completionForm.getMissionForms().get(i).setChecked(false);
          }
        }else if (mapCheckStatus.equals("3")){
          if (tempCheckFormList.contains(completionForm.getMissionForms().get(i).getFormId())) {
            tempCheckFormList.remove(completionForm.getMissionForms().get(i).getFormId());
          }
          completionForm.getMissionForms().get(i).setChecked(false);
        }
        if (i == completionForm.getMissionForms().size() - 1) {
          completionForm.getMissionForms().get(i).setLast(true);
        }
        missionForms.add(completionForm.getMissionForms().get(i));
      }

    }
    return missionForms;

  }

  public class CompletionSelectFormsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    public CompletionSelectFormsAdapter(List<MultiItemEntity> data) {
      super(data);
      addItemType(0, R.layout.item_completion_select_form_top);
      addItemType(1, R.layout.item_completion_select_form_bottom);
    }


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
      switch (helper.getItemViewType()) {
        case 0:
          CompletionForm.FormTopic Topic = (CompletionForm.FormTopic) item;
          helper.setText(R.id.tv_topic_name, Topic.getTopName());

          break;
        case 1:
          final CompletionForm.FormsBean forms = (CompletionForm.FormsBean) item;
          final CheckBox checkBox = helper.getView(R.id.cb_check);
          CheckBoxUtil.setCheckBox(checkBox, mContext, (int) mContext.getResources().getDimension(R.dimen.common_18), (int) mContext.getResources().getDimension(R.dimen.common_5));

          // Binding also syncs tempCheckFormList to the item's flag, so each rebind after
          // notifyDataSetChanged brings the working list back in line.
          if (forms.isChecked()) {
            checkBox.setChecked(true);
            if (!tempCheckFormList.contains(forms.getFormId())) {
              tempCheckFormList.add(forms.getFormId());
            }
          } else {
            if (tempCheckFormList.contains(forms.getFormId())) {
              tempCheckFormList.remove(forms.getFormId());
            }
            checkBox.setChecked(false);
          }
          checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ((CompletionForm.FormsBean) formList.get(helper.getLayoutPosition())).setChecked(checkBox.isChecked());
              notifyDataSetChanged();
              setCbSelectFormsCheckAllStatus();

            }
          });
          helper.setText(R.id.tv_form_name, forms.getTitle());

          // The bottom image appears only under the last row of a section.
          if (forms.isLast()) {
            helper.setVisible(R.id.iv_bottom, true);
          }else {
            helper.setGone(R.id.iv_bottom,false);
          }
          break;
      }
    }
  }

  private void setCbSelectFormsCheckAllStatus() {
    // Select-all is checked only when the number of checked forms equals clickFormsCount.
    int currentCount = 0;
    for (int i = 0; i < formList.size(); i++) {
      if (formList.get(i) instanceof CompletionForm.FormsBean) {
        if (((CompletionForm.FormsBean) formList.get(i)).isChecked()) {
          currentCount++;
        }
      }
    }
    if (currentCount == clickFormsCount) {
      formSelectCheckAll.setChecked(true);
    } else {
      formSelectCheckAll.setChecked(false);
    }
  }

  private void setCbSelectFormsCheckStatus(boolean isChecked) {

    for (int i = 0; i < formList.size(); i++) {
      if (formList.get(i) instanceof CompletionForm.FormsBean) {
        if (isChecked) {
          if (!tempCheckFormList.contains(((CompletionForm.FormsBean) formList.get(i)).getFormId())) {
            tempCheckFormList.add(((CompletionForm.FormsBean) formList.get(i)).getFormId());
          }
        } else {
          if (tempCheckFormList.contains(((CompletionForm.FormsBean) formList.get(i)).getFormId())) {
            tempCheckFormList.remove(((CompletionForm.FormsBean) formList.get(i)).getFormId());
          }
        }
        ((CompletionForm.FormsBean) formList.get(i)).setChecked(isChecked);
      }
    }
    completionSelectFormsAdapter.notifyDataSetChanged();

  }

  private void setTopicSelectAll() {
    // Type "0" checks every topic. Type "1" checks topics of type "1" or "0" and unchecks the
    // rest, and type "2" does the same with "2". formType must not be null here, and onCbClick
    // only calls this once it has been assigned.
    if (formType.equals("0")) {
      for (CompletionTopic completionTopic : completionTopicList) {
        completionTopic.setChecked(true);
      }
    } else if (formType.equals("1")) {
      for (CompletionTopic completionTopic : completionTopicList) {
        if (completionTopic.getFormType().equals("1") || completionTopic.getFormType().equals("0")) {
          completionTopic.setChecked(true);
        } else {
          completionTopic.setChecked(false);
        }
      }
    } else if (formType.equals("2")) {
      for (CompletionTopic completionTopic : completionTopicList) {
        if (completionTopic.getFormType().equals("2") || completionTopic.getFormType().equals("0")) {
          completionTopic.setChecked(true);
        } else {
          completionTopic.setChecked(false);
        }
      }
    }
    if (completionTopicAdapter != null) {
      completionTopicAdapter.notifyDataSetChanged();
    }

  }

  private void setTopicUnSelectAll() {
    // With no type left, every topic is cleared and select-all unchecked. With a type left,
    // eligible topics are re-marked and every form id of that type is fetched again. formType is
    // not null here, because onCbClick assigns it just before the call.
    if (TextUtils.isEmpty(formType)) {
      for (CompletionTopic completionTopic : completionTopicList) {
        completionTopic.setChecked(false);
      }
      cbSpecialAll.setChecked(false);
    }
    if (formType.equals("1")) {
      for (CompletionTopic completionTopic : completionTopicList) {
        if (completionTopic.getFormType().equals("1") || completionTopic.getFormType().equals("0")) {
          completionTopic.setChecked(true);
        } else {
          completionTopic.setChecked(false);
        }
      }
    } else if (formType.equals("2")) {
      for (CompletionTopic completionTopic : completionTopicList) {
        if (completionTopic.getFormType().equals("2") || completionTopic.getFormType().equals("0")) {
          completionTopic.setChecked(true);
        } else {
          completionTopic.setChecked(false);
        }
      }
    }
    if (!TextUtils.isEmpty(formType)) {
      getListAllFormIds();
    }
    if (completionTopicAdapter != null) {
      completionTopicAdapter.notifyDataSetChanged();
    }

  }

  private void isTopicAll() {
    // Select-all reflects whether every eligible topic is checked: all topics for type "0", and
    // only topics of type "0" or the chosen type otherwise. An empty topic list counts as all
    // checked.
    boolean isAll = true;
    if (formType.equals("0")) {
      for (CompletionTopic completionTopic : completionTopicList) {
        if (!completionTopic.isChecked()) {
          isAll = false;
          break;
        }
      }
    } else if (formType.equals("1")) {
      for (CompletionTopic completionTopic : completionTopicList) {
        if (completionTopic.getFormType().equals("0") || completionTopic.getFormType().equals("1")) {
          if (!completionTopic.isChecked()) {
            isAll = false;
          }
        }
      }
    } else if (formType.equals("2")) {
      for (CompletionTopic completionTopic : completionTopicList) {
        if (completionTopic.getFormType().equals("0") || completionTopic.getFormType().equals("2")) {
          if (!completionTopic.isChecked()) {
            isAll = false;
          }
        }
      }
    }
    if (isAll) {
      cbSpecialAll.setChecked(true);
    } else {
      cbSpecialAll.setChecked(false);
    }
  }

  private void setTopicUnSelect() {
    // With no type left, every topic and all three id collections are cleared.
    if (TextUtils.isEmpty(formType)) {//清空该表单下的所有选中表单
      for (CompletionTopic completionTopic : completionTopicList) {
        completionTopic.setChecked(false);
      }
      cbSpecialAll.setChecked(false);

      checkFormList.clear();
      tempCheckFormList.clear();
      mapCheckFormList.clear();
    }

    String topicId;
    // For the type that remains, topics of the excluded kind are unchecked and their forms dropped
    // from checkFormList. The ids come from the topic's stored picks when there are any; otherwise
    // they are removed later, when the topic's form list arrives from the server.
    if (formType.equals("1")) {
      for (int i = 0; i < completionTopicList.size(); i++) {
        if (completionTopicList.get(i).getFormType().equals("2")) {
          if (completionTopicList.get(i).isChecked()) {
            completionTopicList.get(i).setChecked(false);

            List<String> list = mapCheckFormList.get(i);
            if (list== null || list.size()<1){
              topicId = completionTopicList.get(i).getTopicId();
              ZzkService.getInstance().listForms(
                  topicId, "2")
                  .subscribe(new ProgressSubscriber<CompletionForm>(mContext) {
                    @Override
                    public void onSuccess(CompletionForm completionForm) {
                      if (completionForm.getMissionForms() != null && completionForm.getMissionForms().size() > 0) {
                        for (int i = 0; i < completionForm.getMissionForms().size(); i++) {
                          if (checkFormList.contains(completionForm.getMissionForms().get(i).getFormId())) {
                            checkFormList.remove(completionForm.getMissionForms().get(i).getFormId());
                          }
                        }
                      }
                    }
                  });
            }else {
              for (int j = 0; j < list.size(); j++) {
                if (checkFormList.contains(list.get(j))) {
                  checkFormList.remove(list.get(j));
                }
              }
              mapCheckFormList.get(i).clear();
            }
          }

        }
      }
    } else if (formType.equals("2")) {
      for (int i = 0; i < completionTopicList.size(); i++) {
        if (completionTopicList.get(i).getFormType().equals("1")) {
          if (completionTopicList.get(i).isChecked()) {
            completionTopicList.get(i).setChecked(false);

            List<String> list = mapCheckFormList.get(i);
            if (list== null || list.size()<1){
              topicId = completionTopicList.get(i).getTopicId();
              ZzkService.getInstance().listForms(
                  topicId, "1")
                  .subscribe(new ProgressSubscriber<CompletionForm>(mContext) {
                    @Override
                    public void onSuccess(CompletionForm completionForm) {
                      if (completionForm.getFollowUpForms() != null && completionForm.getFollowUpForms().size() > 0) {
                        for (int i = 0; i < completionForm.getFollowUpForms().size(); i++) {
                          if (checkFormList.contains(completionForm.getFollowUpForms().get(i).getFormId())) {
                            checkFormList.remove(completionForm.getFollowUpForms().get(i).getFormId());
                          }
                        }
                      }
                    }
                  });
            }else {
              for (int j = 0; j < list.size(); j++) {
                if (checkFormList.contains(list.get(j))) {
                  checkFormList.remove(list.get(j));
                }
              }
              mapCheckFormList.get(i).clear();
            }
          }
        }
      }
    }
    if (completionTopicAdapter != null) {
      completionTopicAdapter.notifyDataSetChanged();
    }
  }

  private void getListAllFormIds() {
    // Replaces checkFormList with every form id of formType. An empty or null reply only clears
    // the working copy and leaves checkFormList as it was, and errors are only logged.
    LogUtils.d("teamID" + MyApplication.getInstance().getCurrDoctorICare().doctor_id);
    LogUtils.d("teamID" + MyApplication.getInstance().getCurrentTeamId());
    ZzkService.getInstance().listAllFormIds(
        MyApplication.getInstance().getCurrDoctorICare().doctor_id,
        MyApplication.getInstance().getCurrentTeamId(), formType)
        .subscribe(new Action1<List<String>>() {
                     @Override
                     public void call(List<String> strings) {
                       if (strings != null && strings.size() > 0) {
                         checkFormList.clear();
                         tempCheckFormList.clear();
                         checkFormList.addAll(strings);

                       } else {
                         tempCheckFormList.clear();
                       }

                     }
                   },
            new Action1<Throwable>() {
              @Override
              public void call(Throwable throwable) {
                LogUtils.d("获取数据失败");
              }
            });
  }

  private int getScrollHeiht() {
    // Sum of the heights of the panels above the completion results plus a fixed dimension;
    // scrollTo uses it as the offset after a completion query.
    return rlCompletion.getHeight() + rlForm.getHeight() + rlGroup.getHeight()
        + (int) getResources().getDimension(R.dimen.common_70) + llScrollHeight.getHeight();
  }
}
