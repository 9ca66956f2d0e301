/*
 * Drives a statistics screen with three sections. The first counts done and undone forms over date
 * ranges. The second shows enrolment counts per topic as a list, a pie chart and a bar chart. The
 * third reports completion rates for topics and forms the user picks. Each section validates its
 * inputs, sends one request through StatisticsApi or ZzkService, and fills its result views in the
 * success callback. The completion section links four stores: topic flags in completionTopicList,
 * committed form ids in checkFormList, a working copy in tempCheckFormList, and per-topic picks in
 * mapCheckFormList. formType holds "" for none, "0" for both kinds, "1" for follow-up only and "2"
 * for education only, and it gates which topics can be picked.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.fenrivan.followup.view.statistics.BarMarkerView;
import com.fenrivan.followup.view.statistics.CompletionRateResultAdapter;
import com.fenrivan.followup.view.statistics.CustomXAxisValueFormatter;
import com.fenrivan.followup.view.statistics.CustomYAxisValueFormatter;
import com.fenrivan.followup.view.statistics.FormListActivity;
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
 * The public handlers (onClick, onCheckedChanged, onCbClick, onToggleCheckedChanged, changeWeek,
 * changeMonth and changeYear) take the pressed view and switch on its id. An id without a case
 * does nothing. Every handler reads the view fields below, so none may run before onCreateView has
 * bound them.
 */
public class StatisticsFragment extends Fragment {

    ImageView ivShowBar;
    RelativeLayout rlShowBar;
    TextView tvShowBar;
    RelativeLayout rlShowPie;
    TextView tvShowPie;
    ImageView ivShowPie;
    ToggleButton btnFormToggle;
    ToggleButton btnGroupToggle;
    ToggleButton btnCompletionRateToggle;
    LinearLayout llFormFollowUp;
    TextView tvLeaveHospitalPreDate;
    TextView tvLeaveHospitalPreDateDone;
    TextView tvWriteLastDate;
    TextView tvWritePreDateDone;
    TextView tvOperativeLastDateDone;
    TextView tvWriteLastDateDone;
    TextView tvLeaveHospitalLastDate;
    TextView tvOperativePreDateDone;
    TextView tvLeaveHospitalLastDateDone;
    TextView tvWritePreDate;
    LinearLayout llWritePreDate;
    LinearLayout llWriteLastDate;
    LinearLayout llLeaveHospitalPreDate;
    LinearLayout llLeaveHospitalLastDate;
    LinearLayout llWritePreDateDone;
    LinearLayout llWriteLastDateDone;
    LinearLayout llLeaveHospitalPreDateDone;
    LinearLayout llLeaveHospitalLastDateDone;
    LinearLayout llOperativePreDateDone;
    LinearLayout llOperativeLastDateDone;
    NestedScrollView scrollView;
    RadioButton rbCustomize;
    RadioButton rbWeek;
    RadioButton rbMonth;
    RadioButton rbYear;
    CheckBox cbSpecialAll;
    CheckBox cbFollowUp;
    CheckBox cbEducation;
    RecyclerView rvSpecial;
    RelativeLayout rlCompletion;
    RelativeLayout rlForm;
    RelativeLayout rlGroup;
    /**
     * Null until the first topic list arrives in getListTopics, which replaces it on every reload.
     * The type-box and select-all paths, which can run before that, check it for null before
     * notifying.
     */
    private CompletionTopicAdapter completionTopicAdapter;

    private Unbinder unbinder;
    /**
     * getListTopics swaps in the server list and hands the same list to the adapter. Calling
     * setChecked on an element here is therefore what the grid shows after a notify.
     */
    private List<CompletionTopic> completionTopicList = new ArrayList<>();
    /**
     * These are the form ids sent with the completion-rate request; the search refuses to run
     * while the list is empty. getListAllFormIds, the grid checkboxes and the picker's OK button
     * all write to it.
     */
    private List<String> checkFormList = new ArrayList<>();
    /**
     * This is the picker's working copy. A topic click seeds it from checkFormList, and it changes
     * as forms are ticked. It is copied back into checkFormList only when OK is pressed, so Cancel
     * leaves the committed list as it was.
     */
    private List<String> tempCheckFormList = new ArrayList<>();
    /**
     * Read once in initData; doSearch and the topic and form choosers send it.
     */
    private String doctorId;

    private Activity mContext;
    /**
     * Holds customize, week, month or year, as set by doGroupSearch. initBarChart passes it to the
     * x-axis formatter, so the chart has to be rebuilt after the flag changes.
     */
    private String timeFlag;
    /**
     * True when the latest group search reported a total of "0". The bar and pie buttons then open
     * the empty-data panel instead of a chart.
     */
    private boolean isShowNoChartData;
    /**
     * Each group search sets it, and the first bar fetch clears it. The bar button therefore
     * downloads once per search and afterwards only toggles visibility.
     */
    private boolean isNewBarData;
    /**
     * Filler id sent with the form count query. It starts as "0", which matches the patient row
     * preselected in the person dialog, and it keeps the last chosen value.
     */
    private String writer = "0";
    /**
     * "0000" is the same id given to the All entry that both chooser dialogs prepend. Until
     * something is picked, the query and the dialogs' preselection use that entry.
     */
    private String formId = "0000";
    private String topicId = "0000";
    /**
     * Offsets back from the current month, year and week shown in the group pickers. 0 is the
     * current period, and the next arrows stop there.
     */
    private int currentMonth;
    private int currentYear;
    private int currentWeek;
    /**
     * One map reused by every group search. doGroupSearch clears it and refills it, and
     * getBarChartData receives the same map and adds to it.
     */
    private Map<String, String> requestParams;

    /**
     * Subscription to the RxBus reset event. It is created in initData and released in
     * onDestroyView.
     */
    private Subscription subscription;
    /**
     * Built lazily once and then reused, so the dialog keeps the last writer choice between
     * openings.
     */
    private StatisticsBottomDialog personDialog;


    TextView tvForm;
    TextView tvTopic;
    //检查状态字段
    LinearLayout llFormStatus;     //是否检查
    CheckBox cbDone;
    CheckBox cbUndone;
    ImageView ivDone;
    ImageView ivUndone;

    TextView tvCheckResultLabel;
    TextView tvPerson;
    TextView tvFinishedNum;
    TextView tvUnfinishedNum;

    LinearLayout llResult;
    RelativeLayout rlDone;
    RelativeLayout rlUndone;

    /**
     * Records which chart button was pressed last while the empty-data panel applies; it is 0
     * before any press. A second press on the same button closes the panel, while a press on the
     * other button only moves the highlight.
     */
    private int lastClickedResId;
    //完成率统计
    LinearLayout llForm;
    TextView tvCompletionRate;
    TextView tvSearch;

    /**
     * Empty until a type box is ticked. onCbClick recomputes it from both type boxes on every
     * change. The topic grid, the picker and every request of the completion section read it.
     */
    private String formType;

    private CompletionRateResultAdapter completionRateResultAdapter;
    LinearLayout llCompletionResult;
    LinearLayout llCompletionResultData;
    LinearLayout llNoCompletionData;
    RecyclerView rvCompletionResult;
    RadioGroup rgRule;
    RadioButton rbTitle;
    RadioButton rbTeam;
    TextView tvRule;
    LinearLayout llGroup;            // 入组
    LinearLayout llGroupDate;
    TextView tvGroupPreDate;
    TextView tvGroupLastDate;
    RelativeLayout rlGroupYear;
    TextView tvGroupYear;
    RelativeLayout rlGroupMonth;
    ImageView ivMonthPre;
    TextView tvGroupMonth;
    ImageView ivMonthNext;
    RelativeLayout rlGroupWeek;
    ImageView ivWeekPre;
    TextView tvGroupWeek;
    ImageView ivWeekNext;
    TextView tvGroupSearch;
    LinearLayout llGroupResult;
    PieChart pieChart;
    NestFullListView nestFullListView;
    RecyclerView rvPieLegend;
    TextView tvPieAll;
    TextView tvPieChartTitle;
    /**
     * Rows of the open form picker: per form kind, one FormTopic header followed by its FormsBean
     * rows. getListForms rebuilds it, and the OK button reads the checked flags back from it.
     */
    private List<MultiItemEntity> formList;

    /**
     * Nine slice colours, filled in initPieChart. Slice i and legend row i both use index i modulo
     * the list size, so slices and legend rows match.
     */
    private ArrayList<Integer> colors;
    BarChart barChart;
    TextView tvBarChartTitle;
    LinearLayout llNoChartData;
    LinearLayout llScrollHeight;
    private CompletionSelectFormsAdapter completionSelectFormsAdapter;
    private RecyclerView rlFormSelect;
    private CheckBox formSelectCheckAll;
    /**
     * Adapter position of the topic clicked last; -1 until then. It keys mapCheckFormList and
     * indexes completionTopicList, so both must keep the adapter's order.
     */
    private int clickTopicIndex = -1;
    /**
     * Number of selectable forms in the open picker, with header rows excluded. The check-all box
     * is ticked when the number of checked forms equals this value.
     */
    private int clickFormsCount = -1;
    /**
     * Keys are adapter positions. When a checked topic has a null or empty list, the picker ticks
     * all of its forms instead of only the stored ones.
     */
    private Map<Integer, List<String>> mapCheckFormList = new HashMap<>();      //保存已选表单ids的主题集合

    /**
     * Keeps the host activity for dialogs, toasts, resources and window metrics; every later
     * callback uses mContext.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        initData();

        return view;
    }

    /**
     * Sets up all three sections on the freshly bound views, starts the topic request and
     * subscribes to the reset event. It must run after binding, since nearly every line
     * dereferences a view field.
     */
    private void initData() {
        //填写完成率统计
        rvCompletionResult.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data; each completion search result reaches it through
        // setNewData.
        completionRateResultAdapter = new CompletionRateResultAdapter(null);
        rvCompletionResult.setAdapter(completionRateResultAdapter);
        rvCompletionResult.setFocusable(false); // 在NestedScrollView嵌套，防止recyclerView抢夺焦点

        //复选框
        CheckBoxUtil.setCheckBox(cbDone,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_8));
        CheckBoxUtil.setCheckBox(cbUndone,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_8));
        CheckBoxUtil.setCheckBox(cbFollowUp,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_8));
        CheckBoxUtil.setCheckBox(cbEducation,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_8));
        CheckBoxUtil.setCheckBox(cbSpecialAll,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_8));

        // Cached here; the form count query and the topic and form chooser requests send this
        // value.
        doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;

        // A chooser pick changes tvTopic's text. That resets the form filter to All (text and id
        // "0000") and takes the topic id from the tag, so the tag has to be set before the text.
        tvTopic.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged() {
                tvForm.setText("全部");
                formId = "0000";
                topicId = tvTopic.getTag().toString(); // 存储主题ID
            }
        });

        // An empty or missing tag leaves the previous formId in place, so only a pick that carries
        // an id changes the filter.
        tvForm.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged() {
                if (tvForm.getTag() != null && !TextUtils.isEmpty(tvForm.getTag().toString())) {
                    formId = tvForm.getTag().toString(); // 存储表单ID
                }
            }
        });

        // 初始化入组日期
        String nowTime = DateUtil.getNowDateTime("yyyy-MM-dd");
        // Both ends of the custom range start at today, so a group search without picking dates
        // covers that single day.
        tvGroupPreDate.setText(nowTime);
        tvGroupLastDate.setText(nowTime);
        // The date comes in yyyy-MM-dd form: part 0 fills the year label and parts 0 and 1 fill
        // the yyyy-MM month label, which changeMonth and updateBarChartTitle parse.
        String[] time = nowTime.split("-");

        tvGroupYear.setText(time[0]);
        tvGroupMonth.setText(time[0] + "-" + time[1]);

        // Initial state: the custom-range radio is checked and the enrolment toggle is on.
        rbCustomize.setChecked(true);
        btnGroupToggle.setChecked(true);

        // The done-state section and the completion section start hidden.
        llFormStatus.setVisibility(View.GONE);
        llFormFollowUp.setVisibility(View.GONE);


        // Both chart buttons start in the collapsed look, the same drawable that
        // updateButtonStatus builds for GONE.
        rlShowPie.setBackgroundDrawable(DrawableUtils.getRadiusDrawableWithPxStroke(mContext, 40, "#FFFFFF",2,"#3573BB"));
        rlShowBar.setBackgroundDrawable(DrawableUtils.getRadiusDrawableWithPxStroke(mContext, 40, "#FFFFFF",2,"#3573BB"));

        // The pie chart is configured once here; the bar chart is rebuilt each time bar data
        // arrives.
        initPieChart();

        getListTopics();

        // An Integer of 1000 on the bus resets the completion section: it hides the results,
        // unticks select-all, clears all three selection stores and reloads the topics. Any other
        // integer is ignored.
        subscription = RxBus.getDefault().toObservable(Integer.class)
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if(integer == 1000 ){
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

    /**
     * Clears and configures the bar chart for labelCount bars. getBarChartData passes the number
     * of values, so each bar gets one x label. Dragging and scaling are off, the right axis and
     * the legend are hidden, and the y axis starts at 0.
     */
    private void initBarChart(int labelCount) {
        barChart.clear();
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(labelCount);
        xAxis.setTextSize(8);
        xAxis.setValueFormatter(new CustomXAxisValueFormatter(timeFlag));

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setValueFormatter(new CustomYAxisValueFormatter());
        // Adds 15 percent headroom above the tallest bar, so its value label drawn above the bar
        // still fits.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0.0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        barChart.getLegend().setEnabled(false);

        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);

        // A marker with zero decimals shows the value of a tapped bar; setChartView lets it stay
        // inside the chart bounds.
        BarMarkerView mv = new BarMarkerView(getContext(), new DefaultAxisValueFormatter(0));
        mv.setChartView(barChart); // For bounds control
        barChart.setMarker(mv);
    }


    /**
     * Plots one bar per value at x = 1..n. For [4, 0, 7] the entries are (1,4), (2,0) and (3,7).
     * Values print as whole numbers, and each bar takes half of its unit slot.
     */
    private void setBarChartData(List<Integer> list) {
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            values.add(new BarEntry(i + 1, list.get(i)));
        }

        BarDataSet set = new BarDataSet(values, "");
        set.setColor(Color.parseColor("#42E3F2"));
        set.setValueFormatter(new DefaultValueFormatter(0));
        dataSets.add(set);

        BarData data = new BarData(dataSets);

        data.setValueTextSize(10f);
        data.setBarWidth(0.5f);

        barChart.setData(data);
        barChart.invalidate();
    }

    /**
     * One-time pie setup: hollow centre, no entry labels or legend, no rotation, and values shown
     * as percentages. Slices can be tapped, which shows PieMarkerView.
     */
    private void initPieChart() {
        pieChart.setDrawEntryLabels(false);
        pieChart.setRotationEnabled(false);

        pieChart.getLegend().setEnabled(false);

        //设置成百分比显示
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);

        //设置饼状图中间有空心
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setDrawCenterText(false);
        // MPAndroidChart measures the angle from three o'clock clockwise, so 270 starts the first
        // slice at the top.
        pieChart.setRotationAngle(270);
        pieChart.setHighlightPerTapEnabled(true);

        PieMarkerView mv = new PieMarkerView (getContext());
        mv.setChartView(pieChart); // For bounds control
        pieChart.setMarker(mv); // Set the mark to the chart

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

        // Extra left and right offset leaves room for the value labels drawn outside the slices.
        pieChart.setExtraOffsets(20.f, 10.f, 20.f, 10.f);
    }

    /**
     * Expects per-topic rows only, because doGroupSearch strips the total row first. Each
     * percentage string loses its % sign and is parsed as the slice value: "12.5%" gives 12.5f.
     * Text that is not a number throws NumberFormatException.
     */
    private void setPieData(List<GroupCount> mData) {
        ArrayList<PieEntry> values = new ArrayList<>();
        // The slice colour is taken from colors by the same index, wrapping round after nine
        // entries in the same way as the data set's colours.
        for (int i = 0; i < mData.size(); i++){
            values.add(new PieEntry(Float.parseFloat(mData.get(i).percentage.replace("%","")), mData.get(i).topicName + "$" + mData.get(i).dossierNum + "$" + colors.get(i % colors.size())));        //$ 为分割符
        }

        PieDataSet dataSet = new PieDataSet(values, "");
        dataSet.setColors(colors);
        dataSet.setSelectionShift(5f);
        // Connector lines start at 88 percent of the radius and run out to the labels placed
        // outside each slice.
        dataSet.setValueLinePart1OffsetPercentage(88.f);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.8f);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // usePercentValues is on, so PercentFormatter formats the computed shares, not the raw
        // entry values.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);

        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        pieChart.invalidate();

        // The legend is rebuilt for every data set and shows each topic's name and count. Its
        // colour block uses the adapter position modulo the colour count, the same index as the
        // slice.
        rvPieLegend.setAdapter(new BaseQuickAdapter<GroupCount, BaseViewHolder>(R.layout.item_pie_legend,mData) {
            @Override
            protected void convert(BaseViewHolder helper, GroupCount item) {
                helper.setText(R.id.tv_name,item.topicName);
                helper.setText(R.id.tv_count, "(" + item.dossierNum + ')');

                View view = helper.getView(R.id.view_legend_block);
                view.setBackgroundDrawable(DrawableUtils.getRadiusDrawable(mContext,4,colors.get(helper.getAdapterPosition() % colors.size())));
            }
        });
    }

    /**
     * 单选按钮切换显示
     * @param buttonView
     * @param isChecked
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        if(isChecked){
            goneViews();
            switch (buttonView.getId()) {
                case R.id.rb_customize:
                    llGroupDate.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_month:
                    rlGroupMonth.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_week:
                    rlGroupWeek.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_year:
                    rlGroupYear.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * 复选框
     * @param buttonView
     */
    public void onCbClick(View buttonView){
        if(((CheckBox) buttonView).isChecked()){
            switch (buttonView.getId()) {
                case R.id.cb_special_all:
                    // Select-all needs a form type first, so the box is unticked again and a toast
                    // explains why.
                    if (TextUtils.isEmpty(formType) ) {
                        cbSpecialAll.setChecked(false);
                        ToastUtils.showToast(mContext, "请选择表单类型！", 0);
                    } else {
                        // Clears the per-topic picks, ticks every topic that fits formType, and
                        // replaces checkFormList with every matching form id from the server.
                        mapCheckFormList.clear();
                        setTopicSelectAll();
                        getListAllFormIds();
                    }

                    break;
                case R.id.cb_follow_up:
                    if (cbEducation.isChecked() ) {
                        formType = "0";
                    } else {
                        formType = "1";
                    }
                    // When select-all is on, widening the type re-ticks the matching topics and
                    // refetches the ids. Otherwise the grid is only redrawn, so newly allowed
                    // topics lose their greyed look.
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
                    if (cbFollowUp.isChecked() ) {
                        formType = "0";
                    }else {
                        formType = "2";
                    }
                    if(cbSpecialAll.isChecked()){
                        setTopicSelectAll();
                        getListAllFormIds();
                    }else {
                        if (completionTopicAdapter != null) {
                            completionTopicAdapter.notifyDataSetChanged();
                        }
                    }

                    break;
            }
        }else {
            switch (buttonView.getId()){
                case R.id.cb_special_all:
                    // Unticking select-all while no type is chosen changes nothing.
                    if (TextUtils.isEmpty(formType)) {
                        return;
                    }
                    for (CompletionTopic topic : completionTopicList) {
                        topic.setChecked(false);
                    }
                    if (completionTopicAdapter != null) {
                        completionTopicAdapter.notifyDataSetChanged();
                    }

                    // 全部清空保存选中数据的集合
                    mapCheckFormList.clear();
                    checkFormList.clear();
                    tempCheckFormList.clear();
                    break;
                case R.id.cb_follow_up:
                    // 设置全局的formType
                    if (cbEducation.isChecked() ) {
                        formType = "2";
                    } else {
                        formType = "";
                    }
                    // Narrowing the type with select-all on reapplies the filter and refetches the
                    // ids. With select-all off, setTopicUnSelect unticks topics of the removed
                    // kind and drops their form ids.
                    if(cbSpecialAll.isChecked()){
                        setTopicUnSelectAll();
                    }else {
                        setTopicUnSelect();
                    }

                    break;
                case R.id.cb_education:
                    if (cbFollowUp.isChecked() ) {
                        formType = "1";
                    } else {
                        formType = "";
                    }
                    if(cbSpecialAll.isChecked()){
                        setTopicUnSelectAll();
                    }else {
                        setTopicUnSelect();
                    }

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 单选按钮切换显示
     * @param buttonView
     * @param isChecked
     */
    public void onToggleCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.btn_form_toggle:
                    llFormStatus.setVisibility(View.VISIBLE);
                    btnGroupToggle.setChecked(false);
                    btnCompletionRateToggle.setChecked(false);
                    break;
                case R.id.btn_group_toggle:
                    llGroup.setVisibility(View.VISIBLE);
                    btnFormToggle.setChecked(false);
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
                case R.id.btn_form_toggle:

                    llFormStatus.setVisibility(View.GONE);
                    break;
                case R.id.btn_group_toggle:
                    llGroup.setVisibility(View.GONE);
                    break;
                case R.id.btn_completion_rate_toggle:

                    llFormFollowUp.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Hides all four period pickers so that onCheckedChanged can show exactly one of them.
     */
    private void goneViews() {
        llGroupDate.setVisibility(View.GONE);
        rlGroupWeek.setVisibility(View.GONE);
        rlGroupMonth.setVisibility(View.GONE);
        rlGroupYear.setVisibility(View.GONE);
    }

    /**
     * Central click dispatcher keyed on the view id. It covers the form-count search, the chooser
     * dialogs, the date pickers, the chart buttons and the completion-rate search.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search://查询
                doSearch();
                break;
            case R.id.ll_topic://主题
                showChooseTopicDialog();
                break;
            case R.id.ll_form://表单
                showChooseFormDialog();
                break;
            case R.id.ll_person://填写人
                showChoosePersonDialog();
                break;
            case R.id.ll_write_last_date:
                //填写结束时间
                DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvWriteLastDate);
                break;
            case R.id.ll_write_pre_date://填写起始时间
                DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvWritePreDate);
                break;
            case R.id.ll_leave_hospital_pre_date:
                //出院起始时间
                DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvLeaveHospitalPreDate);
                break;
            case R.id.ll_leave_hospital_last_date:
                //出院结束时间
                DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvLeaveHospitalLastDate);
                break;
            case R.id.ll_operative_last_date_done:
                DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvOperativeLastDateDone);
                break;
            case R.id.ll_operative_pre_date_done:
                DateDialogUtil.beforeTodayAutoWithCleanSetTextView(mContext, tvOperativePreDateDone);
                break;
            case R.id.ll_write_pre_date_done:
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
            case R.id.tv_group_pre_date:
                DateDialogUtil.beforeTodayAutoSetTextView(mContext, tvGroupPreDate);
                break;
            case R.id.tv_group_last_date:
                DateDialogUtil.beforeTodayAutoSetTextView(mContext, tvGroupLastDate);
                break;
            case R.id.tv_group_month:
                // After a month is picked, the offset is recomputed from that month, so the arrows
                // continue from the picked month.
                DateDialogUtil.beforeThisMonthAutoSetTextView(mContext, tvGroupMonth, new Callback<String>() {
                    @Override
                    public void onCallback(String s) {
                        currentMonth = DateUtil.compareMonthToNow(s);
                    }
                });
                break;
            case R.id.tv_group_year:
                DateDialogUtil.beforeThisYearAutoSetTextView(mContext, tvGroupYear, new Callback<String>() {
                    @Override
                    public void onCallback(String s) {
                        // Stores how many years back the pick is: a year three before the current
                        // one gives 3, and the next arrow can then step forward to the current
                        // year.
                        currentYear = Integer.parseInt(DateUtil.getNowDateTime("yyyy")) - Integer.parseInt(s);
                    }
                });
                break;
            case R.id.tv_group_search://入组查询
                doGroupSearch();
                break;
            // When the last search had a zero total, both chart buttons share llNoChartData. A
            // press while the panel is shown closes it if this button opened it (or no button has
            // yet); otherwise it only moves the highlight to this button. A press while the panel
            // is hidden opens it.
            case R.id.rl_show_bar:
                if (isShowNoChartData) {
                    if (llNoChartData.getVisibility() == View.VISIBLE ) {
                        if(lastClickedResId == 0 || lastClickedResId == R.id.rl_show_bar){
                            llNoChartData.setVisibility(View.GONE);
                            updateButtonStatus(View.GONE, rlShowBar, tvShowBar, ivShowBar);
                        }else {
                            updateButtonStatus(View.VISIBLE, rlShowBar, tvShowBar, ivShowBar);
                            updateButtonStatus(View.GONE, rlShowPie, tvShowPie, ivShowPie);
                        }
                    } else {
                        llNoChartData.setVisibility(View.VISIBLE);
                        updateButtonStatus(View.VISIBLE, rlShowBar, tvShowBar, ivShowBar);
                    }
                    lastClickedResId = R.id.rl_show_bar;
                }else {
                    // With data, the first press after a new search fetches bar data, and the
                    // fetch callback shows the bars and hides the pie. Later presses toggle the
                    // bars without a request and hide the pie when opening.
                    if (barChart.getVisibility() == View.GONE) {
                        if (isNewBarData) {
                            getBarChartData(requestParams);
                        } else {
                            updatePieRelatedViews(View.GONE);
                            updateBarRelatedViews(View.VISIBLE);
                        }
                    } else {
                        updateBarRelatedViews(View.GONE);
                    }
                }
                break;
            case R.id.rl_show_pie:
                if (isShowNoChartData) {
                    if (llNoChartData.getVisibility() == View.VISIBLE ) {
                        if(lastClickedResId == 0 || lastClickedResId == R.id.rl_show_pie){
                            llNoChartData.setVisibility(View.GONE);
                            updateButtonStatus(View.GONE, rlShowPie, tvShowPie, ivShowPie);
                        } else {
                            updateButtonStatus(View.VISIBLE, rlShowPie, tvShowPie, ivShowPie);
                            updateButtonStatus(View.GONE, rlShowBar, tvShowBar, ivShowBar);
                        }
                    } else {
                        llNoChartData.setVisibility(View.VISIBLE);
                        updateButtonStatus(View.VISIBLE, rlShowPie, tvShowPie, ivShowPie);
                    }
                    lastClickedResId = R.id.rl_show_pie;
                }else {
                    // The group search has already set the pie data, so this only toggles
                    // visibility and hides the bars when opening.
                    if (pieChart.getVisibility() == View.GONE) {
                        updatePieRelatedViews(View.VISIBLE);
                        updateBarRelatedViews(View.GONE);
                    } else {
                        updatePieRelatedViews(View.GONE);
                    }
                }
                break;

            //完成率统计
            case R.id.tv_completion_rate://完成率搜索
                LogUtils.d("选中"+ checkFormList.size());

                MobclickAgent.onEvent(mContext,"ds_completionRateSearch");
                // Checks run in order: topics loaded, type chosen, at least one complete date
                // range, each complete range in order, and at least one form id. The first check
                // that fails shows its toast and stops.
                if(completionTopicAdapter == null || completionTopicAdapter.getData() == null || completionTopicAdapter.getData().size() == 0)
                {
                    ToastUtils.showToast(mContext,"暂无可查询表单！",0);
                    return;
                }
                if(TextUtils.isEmpty(formType))
                {
                    ToastUtils.showToast(mContext,"请选择表单类型！",0);
                    return;
                }
                // Needs both write dates or both discharge dates. For example, a lone write start
                // date with both discharge dates set passes.
                if( ( TextUtils.isEmpty(tvWritePreDate.getText().toString()) ||TextUtils.isEmpty(tvWriteLastDate.getText().toString())) && (TextUtils.isEmpty(tvLeaveHospitalPreDate.getText().toString()) ||TextUtils.isEmpty(tvLeaveHospitalLastDate.getText().toString())) )
                {
                    ToastUtils.showToast(mContext,"填写时间和出院时间不能同时为空！",0);
                    return;
                }
                // Dates are compared as strings, which orders them correctly only while both ends
                // share one zero-padded, year-first format.
                if( ( !TextUtils.isEmpty(tvWritePreDate.getText().toString()) && !TextUtils.isEmpty(tvWriteLastDate.getText().toString()) ) && tvWritePreDate.getText().toString().compareTo(tvWriteLastDate.getText().toString()) > 0 )
                {
                    ToastUtils.showToast(mContext, "请选择正确的填写时间段", 0);
                    return;
                }
                if( ( !TextUtils.isEmpty(tvLeaveHospitalPreDate.getText().toString()) && !TextUtils.isEmpty(tvLeaveHospitalLastDate.getText().toString()) ) && tvLeaveHospitalPreDate.getText().toString().compareTo(tvLeaveHospitalLastDate.getText().toString()) > 0)
                {
                    ToastUtils.showToast(mContext,"请选择正确的出院时间段",0);
                    return;
                }
                if(checkFormList != null && !checkFormList.isEmpty()){
                    getCompletionRateStatisticsResult();
                }
                else{
                    ToastUtils.showToast(mContext,"请选择表单！",0);
                    return;
                }
        }
    }

    /**
     * 周日期切换
     *
     * @param view
     */
    public void changeWeek(View view) {
        switch (view.getId()) {
            case R.id.iv_week_pre:
                tvGroupWeek.setText("前" + (++currentWeek) + "周");
                break;
            case R.id.iv_week_next:
                if (currentWeek == 0) {
                    return;
                } else if (currentWeek == 1) {
                    tvGroupWeek.setText("本周");
                    currentWeek = 0;
                } else {
                    tvGroupWeek.setText("前" + (--currentWeek) + "周");
                }
                break;
        }
    }

    /**
     * 月日期切换
     *
     * @param view
     */
    public void changeMonth(View view) {
        switch (view.getId()) {
            case R.id.iv_month_pre:
                String minMonth = "1999-01";
                if(minMonth.equals(tvGroupMonth.getText().toString()))
                    return;
                tvGroupMonth.setText(DateUtil.getPreviousMonth(++currentMonth));
                break;
            case R.id.iv_month_next:
                if (currentMonth == 0) {
                    return;
                }
                tvGroupMonth.setText(DateUtil.getPreviousMonth(--currentMonth));
                break;
        }


    }

    /**
     * 年日期切换
     *
     * @param view
     */
    public void changeYear(View view) {
        switch (view.getId()) {
            case R.id.iv_year_pre:
                String minYear = "1999";
                if(minYear.equals(tvGroupYear.getText().toString()))
                    return;
                tvGroupYear.setText(DateUtil.getPreviousYear(++currentYear));
                break;
            case R.id.iv_year_next:
                if (currentYear == 0) {
                    return;
                }
                tvGroupYear.setText(DateUtil.getPreviousYear(--currentYear));
                break;
        }
    }

    /**
     * When the no-data flag is set, showing opens the empty panel instead of the chart. Hiding
     * always hides the title and the chart but leaves the panel alone.
     */
    private void updateBarRelatedViews(int visibility) {
        updateButtonStatus(visibility, rlShowBar, tvShowBar, ivShowBar);

        if (isShowNoChartData && visibility == View.VISIBLE) {
            llNoChartData.setVisibility(visibility);
        } else {
            tvBarChartTitle.setVisibility(visibility);
            barChart.setVisibility(visibility);
        }
    }

    /**
     * Title, chart, total line and legend share one visibility; this path has no empty-panel
     * branch.
     */
    private void updatePieRelatedViews(int visibility) {
        updateButtonStatus(visibility, rlShowPie, tvShowPie, ivShowPie);

        tvPieChartTitle.setVisibility(visibility);
        pieChart.setVisibility(visibility);
        tvPieAll.setVisibility(visibility);
        rvPieLegend.setVisibility(visibility);
    }

    /**
     * GONE draws the collapsed button (light fill, down arrow); any other value draws the expanded
     * one (filled, white text, up arrow). The rounded stroke is the same in both states.
     */
    private void updateButtonStatus(int visibility, RelativeLayout rl, TextView tv, ImageView iv) {
        String rlColor = "";
        int tvColor = -1;
        int imgId = 0;

        if (visibility == View.GONE) {
            tvColor = Color.parseColor("#3573BB");
            rlColor = "#FFFFFF";
            imgId = R.drawable.ic_arrow_down_blue;
        } else {
            tvColor = Color.WHITE;
            rlColor = "#3573BB";
            imgId = R.drawable.ic_arrow_up_white1;
        }
        rl.setBackgroundDrawable(DrawableUtils.getRadiusDrawableWithPxStroke(mContext, 40, rlColor,2,"#3573BB"));
        tv.setTextColor(tvColor);
        iv.setImageResource(imgId);
    }

    /**
     * Builds the enrolment request from the checked period radio and the scope radios, then fills
     * the count list and the pie from the response. For a custom range the bar button is hidden,
     * so bars exist only for week, month and year.
     */
    private void doGroupSearch() {
        String date = "";
        if (rbCustomize.isChecked()) {

            String bt = tvGroupPreDate.getText().toString();
            String et = tvGroupLastDate.getText().toString();
            // For a custom range, both dates are required and the start must not sort after the
            // end.
            boolean allSelect = !TextUtils.isEmpty(tvGroupPreDate.getText().toString()) && !TextUtils.isEmpty(tvGroupLastDate.getText().toString());
            if (!allSelect) {
                ToastUtils.showToast(mContext, "请选择日期！", 0);
                return;
            }
            if (bt.compareTo(et) > 0) {
                ToastUtils.showToast(mContext, "请选择正确的时间段", 0);
                return;
            }
            this.timeFlag = "customize";
            date = bt + "," + et;
            rlShowBar.setVisibility(View.GONE);
        } else if (rbWeek.isChecked()) {
            this.timeFlag = "week";
            // Turns the week label into its offset: "0" for this week, otherwise the number taken
            // from the label.
            date = getWeekTimeByRangeText();
            rlShowBar.setVisibility(View.VISIBLE);
        } else if (rbMonth.isChecked()) {
            timeFlag = "month";
            date = tvGroupMonth.getText().toString();
            rlShowBar.setVisibility(View.VISIBLE);
        } else if (rbYear.isChecked()) {
            timeFlag = "year";
            date = tvGroupYear.getText().toString();
            rlShowBar.setVisibility(View.VISIBLE);
        }

        // The map is reused. Clearing it drops any doctorId or teamId that an earlier bar fetch
        // added.
        if (requestParams == null) {
            requestParams = new HashMap<>();
        } else {
            requestParams.clear();
        }

        // If the rule radios are visible and the title radio is checked, or the radios are hidden,
        // the request carries doctorId and teamId. Otherwise it carries only unionId set to the
        // team id.
        if (rgRule.getVisibility() == View.VISIBLE) {
            if (rbTitle.isChecked()) {
                //个人
                requestParams.put("doctorId", MyApplication.getInstance().getCurrDoctorICare().doctor_id);
                requestParams.put("teamId", MyApplication.getInstance().getCurrentTeamId());

            } else {
                //团队
                requestParams.put("unionId", MyApplication.getInstance().getCurrentTeamId());
            }
        } else {
            //个人
            requestParams.put("doctorId", MyApplication.getInstance().getCurrDoctorICare().doctor_id);
            requestParams.put("teamId", MyApplication.getInstance().getCurrentTeamId());
        }

        requestParams.put("timeFlag", timeFlag);
        requestParams.put("time", date);

        StatisticsApi.getIns().countDossierGroupByTopic(requestParams)
                .subscribe(new ProgressSubscriber<List<GroupCount>>(getContext()) {
                    @Override
                    public void onSuccess(List<GroupCount> ts) {
                        // An empty response leaves the previous results on screen.
                        if (ts.size() == 0) {
                            return;
                        }
                        // Row 0 is the overall total. For rows [total 12, A 7, B 5], the header
                        // reads All(12), and only A and B reach setPieData after the remove below.
                        tvPieAll.setText("全部" + '(' + ts.get(0).dossierNum + ')');
                        isNewBarData = true;

                        llGroupResult.setVisibility(View.VISIBLE);
                        llNoChartData.setVisibility(View.GONE);
                        // Both charts are collapsed, so the user reopens them on the new data; the
                        // bar data is fetched again on the next press.
                        updatePieRelatedViews(View.GONE);
                        updateBarRelatedViews(View.GONE);
                        // A total of "0" switches both chart buttons to the empty-panel behaviour.
                        isShowNoChartData = "0".equals(ts.get(0).dossierNum) ? true : false;

                        nestFullListView.setAdapter(new NestFullListViewAdapter<GroupCount>(R.layout.item_group_result, ts) {
                            @Override
                            public void onBind(int pos, GroupCount data, NestFullViewHolder holder) {
                                holder.setText(R.id.tv_name, data.topicName);
                                holder.setText(R.id.tv_count, data.dossierNum);
                            }
                        });
                        ts.remove(0);
                        setPieData(ts);
                    }
                });
    }

    /**
     * Fetches one count per period slot with the last group search's parameters, writing doctorId
     * and teamId into that shared map. On the first result after a search it opens the bars and
     * closes the pie. It then sets the title and rebuilds the chart with one label per value.
     */
    private void getBarChartData(Map<String, String> requestParams) {
        requestParams.put("doctorId", MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        requestParams.put("teamId", MyApplication.getInstance().getCurrentTeamId());

        StatisticsApi.getIns().countDossier(requestParams)
                .subscribe(new ProgressSubscriber<List<Integer>>(getContext()) {
                    @Override
                    public void onSuccess(List<Integer> ts) {
                        if (isNewBarData){
                            isNewBarData = false;
                            updatePieRelatedViews(View.GONE);
                            updateBarRelatedViews(View.VISIBLE);
                        }

                        updateBarChartTitle();

                        initBarChart(ts.size());
                        setBarChartData(ts);
                    }
                });
    }

    /**
     * Each checked radio sets the title, and a custom range leaves it empty. For the month label,
     * parseInt drops the leading zero, so a month part of "03" prints as 3.
     */
    private void updateBarChartTitle() {
        String barChartTitle = "";
        if (rbYear.isChecked()) {
            barChartTitle = tvGroupYear.getText().toString() + "年入组数据";
        }
        if (rbMonth.isChecked()) {
            String[] split = tvGroupMonth.getText().toString().split("-");
            barChartTitle = split[0] + "年" + Integer.parseInt(split[1]) + "月入组数据";
        }
        if (rbWeek.isChecked()) {
            barChartTitle = tvGroupWeek.getText().toString() + "入组数据";
        }
        tvBarChartTitle.setText(barChartTitle);
    }

    /**
     * 切换周范围 获取时间文本
     * @return
     */
    private String getWeekTimeByRangeText() {
        String str = tvGroupWeek.getText().toString();
        return str.contains("本") ? "0" : str.substring(1,str.length() - 1);
    }



    /**
     * 结果查询
     */
    private void doSearch() {
        MobclickAgent.onEvent(mContext,"statistics_query");
        boolean isWrite = !TextUtils.isEmpty(tvWritePreDateDone.getText().toString()) && !TextUtils.isEmpty(tvWriteLastDateDone.getText().toString());
        boolean isLeaveHospital = !TextUtils.isEmpty(tvLeaveHospitalPreDateDone.getText().toString()) && !TextUtils.isEmpty(tvLeaveHospitalLastDateDone.getText().toString());
        boolean isOperativeTime = !TextUtils.isEmpty(tvOperativePreDateDone.getText().toString()) && !TextUtils.isEmpty(tvOperativeLastDateDone.getText().toString());
        if (!isWrite && !isLeaveHospital && !isOperativeTime) {
            ToastUtils.showToast(mContext, "填写时间、出院时间和手术时间不能同时为空！", 0);
            return;
        }
        if( isWrite && tvWritePreDateDone.getText().toString().compareTo(tvWriteLastDateDone.getText().toString()) > 0)
        {
            ToastUtils.showToast(mContext, "请选择正确的填写时间段", 0);
            return;
        }
        if( isLeaveHospital && tvLeaveHospitalPreDateDone.getText().toString().compareTo(tvLeaveHospitalLastDateDone.getText().toString()) > 0)
        {
            ToastUtils.showToast(mContext,"请选择正确的出院时间段",0);
            return;
        }
        if( isOperativeTime && tvOperativePreDateDone.getText().toString().compareTo(tvOperativeLastDateDone.getText().toString()) > 0)
        {
            ToastUtils.showToast(mContext,"请选择正确的手术时间段",0);
            return;
        }

        String flag = "";

        // Both boxes give "2", only done gives "0", and only undone gives "1". The same flag later
        // decides which result rows appear.
        if(cbDone.isChecked() && cbUndone.isChecked() )     //全选
        {
            flag = "2";
        }
        else if(cbDone.isChecked())
        {
            flag = "0";
        }
        else if(cbUndone.isChecked())
        {
            flag = "1";
        }
        else {
            ToastUtils.showToast(mContext, "请选择表单完成状态后再进行查询", 0);
            return;
        }


        // writer changes only when the person dialog left a non-empty tag; otherwise the previous
        // value is sent again.
        if (tvPerson.getTag() != null && !TextUtils.isEmpty(tvPerson.getTag().toString())) {
            writer = tvPerson.getTag().toString(); // 存储填写人ID flag为0则代表是患者，为1则代表是医生
        }
        // The flag is copied into a final local so the callback shows the rows for what was
        // queried, even if the boxes change while the request runs.
        final String f =  flag;
        FormNum params = new FormNum();
        params.doctorId = doctorId;
        params.startDate = tvWritePreDateDone.getText().toString();//填写起始时间
        params.endDate = tvWriteLastDateDone.getText().toString();//填写结束时间

        params.leaveHospitalStartDate = tvLeaveHospitalPreDateDone.getText().toString();//出院起始时间
        params.leaveHospitalEndDate = tvLeaveHospitalLastDateDone.getText().toString();//出院结束时间
        params.surgeStartDate = tvOperativePreDateDone.getText().toString();            //手术时间
        params.surgeEndDate = tvOperativeLastDateDone.getText().toString();

        params.writer = writer;     //填写人
        params.flag = flag;

        params.topicId = topicId;
        params.formId = formId;
        params.teamId = MyApplication.getInstance().getCurrentTeamId();
        params.requestFrom = "1";

        params.groupId = "";

        ZzkService.getInstance().getFormNum(params)
                .subscribe(new ProgressSubscriber<FormNum>(mContext) {
                    @Override
                    public void onSuccess(final FormNum f0) {
                        llResult.setVisibility(View.VISIBLE);
                        if ("0".equals(f)) {
                            rlUndone.setVisibility(View.GONE);
                            rlDone.setVisibility(View.VISIBLE);
                            tvFinishedNum.setText(f0.doneNum);
                        } else if ("1".equals(f)) {
                            rlDone.setVisibility(View.GONE);
                            rlUndone.setVisibility(View.VISIBLE);
                            tvUnfinishedNum.setText(f0.undoneNum);
                        } else {
                            rlDone.setVisibility(View.VISIBLE);
                            rlUndone.setVisibility(View.VISIBLE);
                            tvFinishedNum.setText(f0.doneNum);
                            tvUnfinishedNum.setText(f0.undoneNum);
                        }

                        // The scroll is posted so it runs after the newly shown rows have been
                        // laid out and the bottom is final.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });

                        // The listeners are set again on every result so they capture this
                        // response. A count of "0" opens nothing; otherwise FormListActivity
                        // receives the done-or-undone marker and the response.
                        rlDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(tvFinishedNum.getText().toString().equals("0")){
                                    return;
                                }
                                MobclickAgent.onEvent(mContext,"statistics_finished");
                                Intent intent = new Intent(mContext, FormListActivity.class);
                                intent.putExtra("isChecked", "0");
                                intent.putExtra("params", f0);
                                startActivity(intent);

                            }
                        });
                        rlUndone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(tvUnfinishedNum.getText().toString().equals("0")){
                                    return;
                                }
                                MobclickAgent.onEvent(mContext,"statistics_unfinished");
                                Intent intent = new Intent(mContext, FormListActivity.class);
                                intent.putExtra("isChecked", "1");
                                intent.putExtra("params", f0);
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * 选择表单
     */
    private void showChooseFormDialog() {

        // The topic id is refreshed from the tag first, so the form list follows the topic
        // currently shown.
        if (tvTopic.getTag() != null && !TextUtils.isEmpty(tvTopic.getTag().toString())) {
            topicId = tvTopic.getTag().toString(); // 存储主题ID
        }
        String teamId = MyApplication.getInstance().getCurrentTeamId();
        ZzkService.getInstance().getFormList(topicId, doctorId, teamId)
                .subscribe(new ProgressSubscriber<List<BottomForm>>(mContext) {
                    @Override
                    public void onSuccess(List<BottomForm> st) {
                        BottomForm form = new BottomForm("0000", "全部");
                        st.add(0, form);
                        for (int i = 0; i < st.size(); i++) {
                            BottomForm f = st.get(i);
                            if (formId.equals(f.formId)) {
                                f.isChecked = true;
                                break;
                            }
                        }

                        StatisticsBottomDialog dialog = new StatisticsBottomDialog(st, tvForm);
                        dialog.show(getFragmentManager());
                    }
                });
    }

    /**
     * 选择主题
     */
    private void showChooseTopicDialog() {
        ZzkService.getInstance().getTopicList(doctorId,MyApplication.getInstance().getCurrentTeamId())
                .subscribe(new ProgressSubscriber<List<BottomTopic>>(mContext) {
                    @Override
                    public void onSuccess(List<BottomTopic> st) {
                        BottomTopic topic = new BottomTopic("0000", "全部");
                        st.add(0, topic);
                        for (int i = 0; i < st.size(); i++) {
                            BottomTopic t = st.get(i);
                            if (topicId.equals(t.topicId)) {
                                t.isChecked = true;
                                break;
                            }
                        }

                        StatisticsBottomDialog dialog = new StatisticsBottomDialog(st, tvTopic);
                        dialog.show(getFragmentManager());
                    }

                });
    }

    /**
     * 选择填写人
     */
    private void showChoosePersonDialog() {
        if (personDialog == null) {
            List<BottomPerson> list = new ArrayList<>();
            list.add(new BottomPerson("1", "医生"));
            list.add(new BottomPerson("0", "患者"));
            list.get(1).isChecked = true;
            personDialog = new StatisticsBottomDialog(list, tvPerson);
        }
        personDialog.show(getFragmentManager());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Can be called before the views are bound; it does nothing while tvRule is still null.
     */
    public void setRuleVisibility(int visibility) {
        if (tvRule == null) {
            return;
        }
        tvRule.setVisibility(visibility);
        rgRule.setVisibility(visibility);
    }

    /**
     * Sends checkFormList, the four completion date texts (either range may be empty), formType,
     * the doctor id and the team id. Results are flattened into adapter rows; an empty or null
     * answer shows the no-data panel instead.
     */
    public void getCompletionRateStatisticsResult(){
        LogUtils.d("数量"+checkFormList.size());
        ZzkService.getInstance().getCompletionRateStatisticsResult(checkFormList,tvWritePreDate.getText().toString(),
                                                                                    tvWriteLastDate.getText().toString(),tvLeaveHospitalPreDate.getText().toString(),
                tvLeaveHospitalLastDate.getText().toString(),formType,MyApplication.getInstance().getCurrDoctorICare().doctor_id,
                MyApplication.getInstance().getCurrentTeamId())
                .subscribe(new ProgressSubscriber<CompletionRateResult>(mContext) {
                    @Override
                    public void onSuccess(CompletionRateResult completionRateResult) {
                        llCompletionResult.setVisibility(View.VISIBLE);

                        if(completionRateResult != null && completionRateResult.getAllTopicStatisticsResults() != null
                                                        && completionRateResult.getAllTopicStatisticsResults().size() > 0 ) {
                            llCompletionResultData.setVisibility(View.VISIBLE);
                            llNoCompletionData.setVisibility(View.GONE);

                            ArrayList<MultiItemEntity> completionRateList = generateData(completionRateResult,completionRateResult.getAllTopicStatisticsResults());
                            completionRateResultAdapter.setNewData(completionRateList);
                        }
                        else {
                            llCompletionResultData.setVisibility(View.GONE);
                            llNoCompletionData.setVisibility(View.VISIBLE);
                        }

                        // The scroll is posted so the heights read by getScrollHeiht reflect the
                        // newly shown result panel.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d("距离上面的距离"+getScrollHeiht());
                                scrollView.scrollTo(0, getScrollHeiht());
                            }
                        });
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // On failure only the adapter's load-more state is marked failed; the
                        // panels keep their previous visibility.
                        completionRateResultAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * 根据返回结果生成item
     * @param completionRateResult
     * @param allTopicStatisticsResultsBeans
     * @return
     */
    private ArrayList<MultiItemEntity> generateData(CompletionRateResult completionRateResult, List<CompletionRateResult.AllTopicStatisticsResultsBean> allTopicStatisticsResultsBeans){
        ArrayList<MultiItemEntity> completionRateList = new ArrayList<>();

        for(int i = 0; i < allTopicStatisticsResultsBeans.size(); i++){
            List<CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean> list = allTopicStatisticsResultsBeans.get(i).getStatisticsResultsUnderATopic();
            completionRateList.add(allTopicStatisticsResultsBeans.get(i));
            for(int j = 0; j < list.size(); j++){
                CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean item;
                item = list.get(j);
                if( j== list.size() - 1){
                    item.setLast(true);
                }
                completionRateList.add(item);
            }
        }

        // The total pair is built by copying every field from getSum(), because it is a different
        // type from the per-form rows.
        CompletionRateResult.AllTopicStatisticsResultsBean allTopicStatisticsResultsBean = new CompletionRateResult.AllTopicStatisticsResultsBean();
        allTopicStatisticsResultsBean.setTopicName("合计");
        CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean statisticsResultsUnderATopicBean = new CompletionRateResult.AllTopicStatisticsResultsBean.StatisticsResultsUnderATopicBean();
        statisticsResultsUnderATopicBean.setLast(true);
        statisticsResultsUnderATopicBean.setAllPlansNum(completionRateResult.getSum().getAllPlansNum());
        statisticsResultsUnderATopicBean.setCompletionRate(completionRateResult.getSum().getCompletionRate());
        statisticsResultsUnderATopicBean.setFinishedPlanIds(completionRateResult.getSum().getFinishedPlanIds());
        statisticsResultsUnderATopicBean.setFinishedPlansNum(completionRateResult.getSum().getFinishedPlansNum());
        statisticsResultsUnderATopicBean.setUnFinishedPlanIds(completionRateResult.getSum().getUnFinishedPlanIds());
        statisticsResultsUnderATopicBean.setUnFinishedPlansNum(completionRateResult.getSum().getUnFinishedPlansNum());

        completionRateList.add(allTopicStatisticsResultsBean);
        completionRateList.add(statisticsResultsUnderATopicBean);

        return completionRateList;
    }

    /**
     * Each successful call rebuilds a three-column grid and a new adapter over the returned list;
     * a null list leaves the old grid in place. Errors are only logged.
     */
    private void getListTopics(){
        LogUtils.d("teamID" + MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        LogUtils.d("teamID"+ MyApplication.getInstance().getCurrentTeamId());
        ZzkService.getInstance().listTopics(MyApplication.getInstance().getCurrDoctorICare().doctor_id,MyApplication.getInstance().getCurrentTeamId())
                .subscribe(new Action1<List<CompletionTopic>>() {
                    @Override
                    public void call(List<CompletionTopic> completionTopics) {
                        if(completionTopics != null){
                            GridLayoutManager layoutManager = new GridLayoutManager(mContext,3,GridLayoutManager.VERTICAL,false);
                            rvSpecial.setLayoutManager(layoutManager);
                            completionTopicList = completionTopics;
                            completionTopicAdapter = new CompletionTopicAdapter(completionTopicList);
                            completionTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // A topic click opens the form picker, but only for topics
                                    // that fit formType. A topic of type "0" passes both the "1"
                                    // and "2" filters.
                                    if(TextUtils.isEmpty(formType)){
                                        ToastUtils.showToast(mContext,"请选择表单类型！",0);
                                        return;
                                    }
                                    if(formType.equals("1") ){
                                        if(((CompletionTopic)adapter.getItem(position)).getFormType().equals("2")){
                                            return;
                                        }
                                    }else if(formType.equals("2")){
                                        if(((CompletionTopic)adapter.getItem(position)).getFormType().equals("1")){
                                            return;
                                        }
                                    }
                                    // Records the clicked position and seeds the working copy from
                                    // the committed ids before the picker loads.
                                    clickTopicIndex = position;
                                    tempCheckFormList.clear();
                                    tempCheckFormList.addAll(checkFormList);

                                    CompletionTopic completionTopic = (CompletionTopic)adapter.getItem(position);

                                    selectForms(completionTopic.getTopicId());
                                }
                            });
                            rvSpecial.setAdapter(completionTopicAdapter);
                            rvSpecial.setFocusable(false); // 在NestedScrollView嵌套，防止recyclerView抢夺焦点
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.d("获取数据失败");
                    }
                });

    }

    /**
     * Builds the form picker dialog; its rows arrive asynchronously through getListForms. OK
     * records this topic's picks, commits the working copy and sets the topic's check to match.
     * Cancel just closes the dialog.
     */
    private void selectForms(String topicId) {
        LinearLayout formSelectLinear = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.form_select_dialog, null);

        formSelectCheckAll = formSelectLinear.findViewById(R.id.cb_check_all);

        formSelectCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean check = formSelectCheckAll.isChecked();
                // Check-all is refused while the picker has no form rows.
                if(check && (formList == null || formList.isEmpty() || formList.size() == 0)){
                    formSelectCheckAll.setChecked(false);
                    ToastUtils.showToast(mContext,"暂无可选表单！",0);
                    return;
                }
                setCbSelectFormsCheckStatus(check);
            }
        });


        CheckBoxUtil.setCheckBox(formSelectCheckAll,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_5));

        rlFormSelect = formSelectLinear.findViewById(R.id.rl_form);

        // The forms are requested after rlFormSelect and formSelectCheckAll are assigned, because
        // the callback fills both.
        getListForms(topicId,formType);


        final TextView cancel = formSelectLinear.findViewById(R.id.tv_cancel);
        final TextView ok = formSelectLinear.findViewById(R.id.tv_ok);
        final Dialog dialog = new Dialog(mContext, R.style.team_dialog);
        dialog.setContentView(formSelectLinear);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing OK before any form list has loaded does nothing.
                if(formList == null){
                    return;
                }
                List<String> list = new ArrayList<>();
                        for(int i=0;i<formList.size();i++){
                    if(formList.get(i) instanceof CompletionForm.FormsBean){
                        if(((CompletionForm.FormsBean) formList.get(i)).isChecked()){
                            list.add(((CompletionForm.FormsBean) formList.get(i)).getFormId());
                        }
                        else {
                            continue;
                        }
                    }
                }

                // The cache keeps only this topic's picked ids. checkFormList takes the whole
                // working copy, which also still holds the ids of other topics seeded at the
                // click.
                mapCheckFormList.put(clickTopicIndex,list);
                checkFormList.clear();
                checkFormList.addAll(tempCheckFormList);

                // The topic's grid check follows the picks: no forms picked unticks it, and any
                // pick ticks it.
                if(list.isEmpty()){
                    completionTopicAdapter.getItem(clickTopicIndex).setChecked(false);
                    completionTopicAdapter.notifyDataSetChanged();
                }else {
                    if(!completionTopicAdapter.getItem(clickTopicIndex).isChecked()){
                        completionTopicAdapter.getItem(clickTopicIndex).setChecked(true);
                        completionTopicAdapter.notifyDataSetChanged();
                    }
                }

                dialog.cancel();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The height comes from a fixed dimension; the width is 85 percent of the display, so a
        // 1080-pixel-wide screen gives 918.
        p.height = (int) (getResources().getDimension(R.dimen.common_460));
        p.width = (int) (d.getWidth() * 0.85);

        dialogWindow.setAttributes(p);
        dialog.show();

    }

    /**
     * Picks the tick mode from the topic's state. "1" means the topic is checked with no stored
     * picks, so all forms are ticked. "2" means the topic is checked with stored picks, so only
     * those are ticked. "3" means the topic is unchecked, so none are ticked. It then builds the
     * rows for the kinds formType allows and counts them.
     */
    private void getListForms(String topicId,String type){
        ZzkService.getInstance().listForms(topicId,type)
                .subscribe(new ProgressSubscriber<CompletionForm>(mContext) {
                    @Override
                    public void onSuccess(CompletionForm completionForm) {
                        String selectCType = "";
                        formList = new ArrayList<>();
                        if (completionTopicList.get(clickTopicIndex).isChecked()) {
                            List<String> l = mapCheckFormList.get(clickTopicIndex);
                            if (l == null || l.size() <= 0) {
                              formSelectCheckAll.setChecked(true);
                                selectCType = "1";
                            } else {
                                selectCType = "2";
                            }
                        }
                        else{
                            formSelectCheckAll.setChecked(false);
                            selectCType = "3";
                        }

                        // clickFormsCount excludes the headers. Three follow-up forms and two
                        // education forms give lists of sizes 4 and 3, so the count is 3 + 2 = 5.
                        if(formType.equals("0")){    //全选的时候
                            List<MultiItemEntity> followUpForms = getFollowUpForms(completionForm, mapCheckFormList.get(clickTopicIndex), selectCType);

                            List<MultiItemEntity> missionForms = getMissionForms(completionForm, mapCheckFormList.get(clickTopicIndex) , selectCType);

                            if(followUpForms.size() > 1 ){
                                formList.addAll(followUpForms);
                                clickFormsCount = followUpForms.size() - 1;
                            }
                            if (missionForms.size() > 1) {
                                formList.addAll(missionForms);
                                clickFormsCount += (missionForms.size() - 1);
                            }
                            // With stored picks, check-all is ticked only when the number of picks
                            // equals the number of forms.
                            if(selectCType.equals("2")){
                                List<String> l = mapCheckFormList.get(clickTopicIndex) ;
                                if(l.size() == clickFormsCount){
                                    formSelectCheckAll.setChecked(true);
                                }else {
                                    formSelectCheckAll.setChecked(false);
                                }
                            }
                        }else if(formType.equals("1")){
                            // getFollowUpForms is called up to three times here. Each call
                            // reapplies the same flags and working-copy edits, so the outcome
                            // matches a single call.
                            if(getFollowUpForms(completionForm, mapCheckFormList.get(clickTopicIndex), selectCType).size() > 1 ){
                                formList.addAll(getFollowUpForms(completionForm, mapCheckFormList.get(clickTopicIndex), selectCType));
                                clickFormsCount = getFollowUpForms(completionForm, mapCheckFormList.get(clickTopicIndex), selectCType).size() - 1;
                            }
                            if(selectCType.equals("2")){
                                List<String> l = mapCheckFormList.get(clickTopicIndex) ;
                                if(l.size() == clickFormsCount){
                                    formSelectCheckAll.setChecked(true);
                                }else {
                                    formSelectCheckAll.setChecked(false);
                                }
                            }
                        }else if(formType.equals("2")){
                            if(getMissionForms(completionForm, mapCheckFormList.get(clickTopicIndex), selectCType).size() > 1 ){
                                formList.addAll( getMissionForms(completionForm, mapCheckFormList.get(clickTopicIndex), selectCType));
                                clickFormsCount = getMissionForms(completionForm, mapCheckFormList.get(clickTopicIndex), selectCType).size() - 1;
                            }
                            if(selectCType.equals("2")){
                                List<String> l = mapCheckFormList.get(clickTopicIndex) ;
                                if(l.size() == clickFormsCount){
                                    formSelectCheckAll.setChecked(true);
                                }else {
                                    formSelectCheckAll.setChecked(false);
                                }
                            }
                        }

                        // The adapter is attached only when there is at least one row, so an empty
                        // topic leaves the picker list blank.
                        if (formList.size() > 0) {
                            rlFormSelect.setLayoutManager(new LinearLayoutManager(mContext));
                            completionSelectFormsAdapter = new CompletionSelectFormsAdapter(formList);
                            rlFormSelect.setAdapter(completionSelectFormsAdapter);
                        }

                    }
                });

    }

    /**
     * Grid-checkbox path with no dialog: a checked topic adds the ids of every form in the
     * response to checkFormList, and an unchecked topic removes them. type is passed to the server
     * request.
     */
    private void getListFormsCheckbox(String topicId,String type){
        ZzkService.getInstance().listForms(topicId,type)
                .subscribe(new Action1<CompletionForm>() {
                    @Override
                    public void call(CompletionForm completionForm) {
                        String checkType = "";
                        if(completionTopicList.get(clickTopicIndex).isChecked()){
                            checkType = "1";
                        }else {
                            checkType = "2";
                        }
                        setFollowUpFormsChecked(completionForm,checkType);
                        setMissionFormsChecked(completionForm,checkType);
                    }
                });
    }

    /**
     * Returns a header plus one row per follow-up form, or an empty list when there are none. Mode
     * "1" ticks every form, "2" ticks only the ids in list, and "3" unticks all. Each mode adds or
     * removes the ids in tempCheckFormList to match. The beans inside completionForm are changed
     * in place.
     */
    private List<MultiItemEntity> getFollowUpForms(CompletionForm completionForm,List<String> list,String type){
        List<MultiItemEntity> followUpForms =  new ArrayList<>();
        if(completionForm.getFollowUpForms() != null && completionForm.getFollowUpForms().size() > 0){
            CompletionForm.FormTopic followUpTopic = new CompletionForm.FormTopic();
            followUpTopic.setTopName("随访表单");
            followUpForms.add(followUpTopic);
            for(int i = 0; i < completionForm.getFollowUpForms().size(); i++){
                if(type.equals("1")){
                    if(!tempCheckFormList.contains(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId())){
                        tempCheckFormList.add(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId());
                    }
                    ((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).setChecked(true);
                }else if(type.equals("2")){
                    if(list.contains(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId())){
                        if(!tempCheckFormList.contains(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId())){
                            tempCheckFormList.add(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId());
                        }
                        ((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).setChecked(true);
                    }else {
                        if(tempCheckFormList.contains(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId())){
                            tempCheckFormList.remove(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId());
                        }
                        ((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).setChecked(false);
                    }
                }else if(type.equals("3")){
                    if(tempCheckFormList.contains(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId())){
                            tempCheckFormList.remove(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId());
                        }
                    ((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).setChecked(false);
                }

                // The last row is flagged so that CompletionSelectFormsAdapter shows its bottom
                // divider.
                if(i == (completionForm.getFollowUpForms().size() - 1)){
                    ((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).setLast(true);
                }
                followUpForms.add(completionForm.getFollowUpForms().get(i));

            }
        }
        return followUpForms;
    }

    /**
     * Mode "1" adds each missing follow-up id to checkFormList, mode "2" removes them, and any
     * other mode changes nothing. The contains check keeps ids from being added twice.
     */
    private void setFollowUpFormsChecked(CompletionForm completionForm,String type){
        for(int i = 0; i < completionForm.getFollowUpForms().size(); i++){
            if(type.equals("1")){
                if(!checkFormList.contains(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId())){
                    checkFormList.add(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId());
                }
            }else if(type.equals("2")){
                if(checkFormList.contains(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId())){
                    checkFormList.remove(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId());
                }
            }
        }
    }


    /**
     * Mirror of setFollowUpFormsChecked for the education forms of the same response.
     */
    private void setMissionFormsChecked(CompletionForm completionForm,String type){
        for(int i = 0; i < completionForm.getMissionForms().size(); i++){
            if(type.equals("1")){
                if(!checkFormList.contains(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId())){
                    checkFormList.add(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId());
                }
            }else if(type.equals("2")){
                if(checkFormList.contains(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId())){
                    checkFormList.remove(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId());
                }
            }
        }
    }

    /**
     * Mirror of getFollowUpForms for education forms, with its own header; the tick modes are the
     * same.
     */
    private List<MultiItemEntity> getMissionForms(CompletionForm completionForm,List<String> list,String type){
        List<MultiItemEntity> missionForms =  new ArrayList<>();
        if(completionForm.getMissionForms() != null && completionForm.getMissionForms().size() > 0){
            CompletionForm.FormTopic missionTopic = new CompletionForm.FormTopic();
            missionTopic.setTopName("宣教表单");
            missionForms.add(missionTopic);
            for(int i = 0; i < completionForm.getMissionForms().size(); i++){
                if(type.equals("1")){
                    if(!tempCheckFormList.contains(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId())){
                        tempCheckFormList.add(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId());
                    }
                    ((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).setChecked(true);
                }else if(type.equals("2")){
                    if(list.contains(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId())){
                        if(!tempCheckFormList.contains(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId())){
                            tempCheckFormList.add(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId());
                        }
                        ((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).setChecked(true);
                    }else {
                        if(tempCheckFormList.contains(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId())){
                            tempCheckFormList.remove(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId());
                        }
                        ((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).setChecked(false);
                    }
                }else if(type.equals("3")){
                    if(tempCheckFormList.contains(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId())){
                        tempCheckFormList.remove(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId());
                    }
                    ((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).setChecked(false);
                }
                if(i == (completionForm.getMissionForms().size() - 1)){
                    ((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).setLast(true);
                }
                missionForms.add(completionForm.getMissionForms().get(i));
            }
        }
        return missionForms;
    }

    /**
     * "0" ticks every topic. "1" ticks topics of type "1" or "0" and unticks those of type "2".
     * "2" does the reverse. An empty formType changes no flags, and the grid is redrawn either
     * way.
     */
    private void setTopicSelectAll(){

        if(formType.equals("0")){
            for(CompletionTopic completionTopic : completionTopicList){
                completionTopic.setChecked(true);
            }
        }else if(formType.equals("1")){    //只有随访
            for(CompletionTopic completionTopic : completionTopicList){
                if(completionTopic.getFormType().equals("1") || completionTopic.getFormType().equals("0")){
                    completionTopic.setChecked(true);
                }else {
                    completionTopic.setChecked(false);
                }
            }
        }else if(formType.equals("2")){
            for(CompletionTopic completionTopic : completionTopicList){
                if(completionTopic.getFormType().equals("2") || completionTopic.getFormType().equals("0")){
                    completionTopic.setChecked(true);
                }else {
                    completionTopic.setChecked(false);
                }

            }
        }
        if(completionTopicAdapter != null){
            completionTopicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With no type left, every topic is unticked along with select-all. Otherwise the remaining
     * kind is reapplied as in setTopicSelectAll, and the form ids are refetched for it.
     */
    private void setTopicUnSelectAll(){
        if(TextUtils.isEmpty(formType)){
            for(CompletionTopic completionTopic : completionTopicList){
                completionTopic.setChecked(false);
            }
            cbSpecialAll.setChecked(false);
        }
        if(formType.equals("1")){
            for(CompletionTopic completionTopic : completionTopicList){
                if(completionTopic.getFormType().equals("1") || completionTopic.getFormType().equals("0")){
                    completionTopic.setChecked(true);
                }else {
                    completionTopic.setChecked(false);
                }
            }
        }else if(formType.equals("2")){
            for(CompletionTopic completionTopic : completionTopicList){
                if(completionTopic.getFormType().equals("2") || completionTopic.getFormType().equals("0")){
                    completionTopic.setChecked(true);
                }else {
                    completionTopic.setChecked(false);
                }

            }
        }
        if(!TextUtils.isEmpty(formType)){
            getListAllFormIds();
        }
        if(completionTopicAdapter != null){
            completionTopicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ticks select-all only when every topic that fits formType is checked; for "0" that means all
     * topics. It is reached from the grid checkbox only after formType is known to be non-empty.
     */
    private void isTopicAll(){
        boolean isAll = true;
        if(formType.equals("0")){
            for(CompletionTopic completionTopic : completionTopicList){
                if( !completionTopic.isChecked()){
                    isAll = false;
                    break;
                }
            }
        }else if(formType.equals("1")){    //只有随访
            for(CompletionTopic completionTopic : completionTopicList){
                if(completionTopic.getFormType().equals("1") || completionTopic.getFormType().equals("0")){
                    if(!completionTopic.isChecked()){
                        isAll = false;
                    }
                }
            }
        }else if(formType.equals("2")){
            for(CompletionTopic completionTopic : completionTopicList){
                if(completionTopic.getFormType().equals("2") || completionTopic.getFormType().equals("0")){
                    if(!completionTopic.isChecked()){
                        isAll = false;
                    }
                }

            }
        }
        if(isAll){
            cbSpecialAll.setChecked(true);
        }else {
            cbSpecialAll.setChecked(false);
        }

    }

    /**
     * With no type left, it clears every check and all three stores. When narrowed to one kind,
     * each checked topic of the removed kind is unticked and its form ids leave checkFormList.
     */
    private void setTopicUnSelect(){
        if(TextUtils.isEmpty(formType)){
            for(CompletionTopic completionTopic : completionTopicList){
                completionTopic.setChecked(false);
            }
            cbSpecialAll.setChecked(false);
            //全部清空保存选中数据的集合
            checkFormList.clear();
            tempCheckFormList.clear();
            mapCheckFormList.clear();

        }
        if(formType.equals("1")){
            for(int i = 0; i < completionTopicList.size(); i++){
                if(completionTopicList.get(i).getFormType().equals("2") && completionTopicList.get(i).isChecked()){
                    completionTopicList.get(i).setChecked(false);
                    // 先判断缓存中是否有选中内容
                    List<String> ids = mapCheckFormList.get(i);
                    if (ids != null && ids.size() >= 1) {
                        // 从选中表单列表中删除
                        for (int k = 0; k < ids.size(); k++) {
                            if (checkFormList.contains(ids.get(k)))
                                checkFormList.remove(ids.get(k));
                        }
                        // 清空当前主题选中内容
                        mapCheckFormList.get(i).clear();

                    } else { // 缓存的选中内容为空，则从所有选中列表中刷选
                        ZzkService.getInstance().listForms(completionTopicList.get(i).getTopicId(),"2")
                                .subscribe(new ProgressSubscriber<CompletionForm>(mContext) {
                                    @Override
                                    public void onSuccess(CompletionForm completionForm) {
                                        if(completionForm.getMissionForms() != null && completionForm.getMissionForms().size() > 0){
                                            for(int i = 0; i < completionForm.getMissionForms().size(); i++){
                                                if(checkFormList.contains(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId())){
                                                    checkFormList.remove(((CompletionForm.FormsBean)completionForm.getMissionForms().get(i)).getFormId());
                                                }
                                            }
                                        }
                                    }
                                });

                    }

                }
            }
        }else if(formType.equals("2")){
            for(int i = 0; i < completionTopicList.size(); i++){
                if(completionTopicList.get(i).getFormType().equals("1") && completionTopicList.get(i).isChecked()){
                    completionTopicList.get(i).setChecked(false);
                    // Same as the follow-up branch, with education as the kept kind and follow-up
                    // forms fetched when no picks are stored.
                    List<String> ids = mapCheckFormList.get(i);
                    if(ids != null && ids.size() >= 1) {
                        // 从选中表单列表中删除
                        for(int k = 0; k < ids.size(); k++) {
                            if(checkFormList.contains(ids.get(k)))
                                checkFormList.remove(ids.get(k));
                        }
                        // 清空当前主题选中内容
                        mapCheckFormList.get(i).clear();

                    } else { // 缓存的选中内容为空，则从所有选中列表中刷选
                        ZzkService.getInstance().listForms(completionTopicList.get(i).getTopicId(),"1")
                                .subscribe(new ProgressSubscriber<CompletionForm>(mContext) {
                                    @Override
                                    public void onSuccess(CompletionForm completionForm) {
                                        if(completionForm.getFollowUpForms() != null && completionForm.getFollowUpForms().size() > 0){
                                            for(int i = 0; i < completionForm.getFollowUpForms().size(); i++){
                                                if(checkFormList.contains(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId())){
                                                    checkFormList.remove(((CompletionForm.FormsBean)completionForm.getFollowUpForms().get(i)).getFormId());
                                                }
                                            }
                                        }
                                    }
                                });

                    }
                }
            }
        }

        if(completionTopicAdapter != null){
            completionTopicAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 检查选择表单项个数
     */
    private void setCbSelectFormsCheckAllStatus() {
        int count = 0;
        for (int i = 0; i < formList.size(); i++) {
            if (formList.get(i) instanceof CompletionForm.FormsBean) {
                if (((CompletionForm.FormsBean) formList.get(i)).isChecked()) {
                    count++;
                }
            }
        }

        if (count == clickFormsCount) { // 若选择个数和选择总项相等，则认为全选
            formSelectCheckAll.setChecked(true);
        } else {
            formSelectCheckAll.setChecked(false);
        }
    }

    /**
     * Sets every form row to the check-all state, adds or removes each id in the working copy to
     * match, and redraws the picker.
     */
    private void setCbSelectFormsCheckStatus(boolean check){
        for(int i=0;i<formList.size();i++) {
            if (formList.get(i) instanceof CompletionForm.FormsBean) {
                if(check){
                    if(!tempCheckFormList.contains(((CompletionForm.FormsBean) formList.get(i)).getFormId())){
                        tempCheckFormList.add(((CompletionForm.FormsBean) formList.get(i)).getFormId());
                    }
                }
                else{
                    if(tempCheckFormList.contains(((CompletionForm.FormsBean) formList.get(i)).getFormId())){
                        tempCheckFormList.remove(((CompletionForm.FormsBean) formList.get(i)).getFormId());
                    }
                }
                ((CompletionForm.FormsBean)formList.get(i)).setChecked(check);
            }
        }
        completionSelectFormsAdapter.notifyDataSetChanged();
    }

    /**
     * On a non-empty answer, checkFormList becomes exactly the server's ids and the working copy
     * is emptied. An empty answer empties only the working copy. Errors are only logged.
     */
    private void getListAllFormIds(){
        LogUtils.d("teamID" + MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        LogUtils.d("teamID"+ MyApplication.getInstance().getCurrentTeamId());
        ZzkService.getInstance().listAllFormIds(MyApplication.getInstance().getCurrDoctorICare().doctor_id,MyApplication.getInstance().getCurrentTeamId(),formType)
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> listFormIds) {
                        if(listFormIds != null && listFormIds.size() > 0){
                            checkFormList.clear();
                            tempCheckFormList.clear();
                            checkFormList.addAll(listFormIds);
                        }
                        else {
                            tempCheckFormList.clear();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.d("获取数据失败");
                    }
                });
    }

    // 根据上面节点获取scroll高度
    private int getScrollHeiht(){
        return (rlCompletion.getHeight() + rlForm.getHeight() + rlGroup.getHeight() + (int)(getResources().getDimension(R.dimen.common_70)) + llScrollHeight.getHeight());
    }

    /**
     * Grid of topics with one checkbox each. A checkbox click selects the whole topic without
     * opening the picker, while an item click opens the picker. Styling greys out topics that do
     * not fit formType.
     */
    class CompletionTopicAdapter extends BaseQuickAdapter<CompletionTopic,BaseViewHolder> {

        public CompletionTopicAdapter(List<CompletionTopic> data) {
            super(R.layout.item_completion_topic, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final CompletionTopic item) {
            final CheckBox cb = helper.getView(R.id.cb_topic);
            if(item.isChecked()){
                cb.setChecked(true);
            }
            else{
                cb.setChecked(false);
            }

            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CheckBox has already toggled itself when onClick runs, so
                    // setChecked(!isChecked) restores the previous state for a refused click.
                    if(TextUtils.isEmpty(formType)){
                        cb.setChecked(!cb.isChecked());
                        ToastUtils.showToast(mContext,"请选择表单类型！",0);
                        return;
                    }
                    else if(formType.equals("1")){
                        if(item.getFormType().equals("2")){
                            cb.setChecked(!cb.isChecked());
                            return;
                        }
                    }
                    else if(formType.equals("2")){
                        if(item.getFormType().equals("1")){
                            cb.setChecked(!cb.isChecked());
                            return;
                        }
                    }
                    // Stores the new state in the model at this position and resets that topic's
                    // picks to an empty list. A later picker on a checked topic therefore ticks
                    // all of its forms.
                    completionTopicList.get(helper.getLayoutPosition()).setChecked(cb.isChecked());

                    clickTopicIndex = helper.getLayoutPosition();
                    mapCheckFormList.put(clickTopicIndex, new ArrayList<String>());

                    // checkFormList is synced asynchronously from the topic's forms, and
                    // select-all is recomputed right away from the topic flags.
                    getListFormsCheckbox(item.getTopicId(), formType);

                    isTopicAll();
                }
            });

            TextView topicName = helper.getView(R.id.tv_topic_name);

            // Text colour and checkbox style are chosen per formType: with no type every topic
            // looks disabled, and under "1" or "2" topics of the other kind do.
            if(TextUtils.isEmpty(formType)){
                topicName.setTextColor(Color.parseColor("#9B9B9B"));
                CheckBoxUtil.setCheckBoxUnselected(cb,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_5));
            }else if(formType.equals("0")){
                topicName.setTextColor(Color.parseColor("#487FBF"));
                CheckBoxUtil.setCheckBox(cb,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_5));
            }else if(formType.equals("1")){
                if(item.getFormType().equals("2")){
                    topicName.setTextColor(Color.parseColor("#9B9B9B"));
                    CheckBoxUtil.setCheckBoxUnselected(cb,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_5));
                }
                else {
                    topicName.setTextColor(Color.parseColor("#487FBF"));
                    CheckBoxUtil.setCheckBox(cb,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_5));
                }
            }else if(formType.equals("2")){
                if(item.getFormType().equals("1")){
                    topicName.setTextColor(Color.parseColor("#9B9B9B"));
                    CheckBoxUtil.setCheckBoxUnselected(cb,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_5));
                }
                else {
                    topicName.setTextColor(Color.parseColor("#487FBF"));
                    CheckBoxUtil.setCheckBox(cb,mContext,(int)getResources().getDimension(R.dimen.common_18),(int)getResources().getDimension(R.dimen.common_5));
                }
            }

            // The topic name is wrapped in u tags and rendered with Html.fromHtml so it shows
            // underlined.
            helper.setText(R.id.tv_topic_name, Html.fromHtml("<u>" + item.getTopicName() + "</u>"));
        }

    }

    /**
     * Picker list with view type 0 for FormTopic headers and 1 for FormsBean rows. Each entity's
     * item type must match these, because convert casts by type.
     */
    public class CompletionSelectFormsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
        public CompletionSelectFormsAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_completion_select_form_top);
            addItemType(1, R.layout.item_completion_select_form_bottom);

        }

        @Override
        protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
            switch (holder.getItemViewType()) {
                case 0:
                    holder.setText(R.id.tv_topic_name, ((CompletionForm.FormTopic)item).getTopName());
                    break;
                case 1:
                    CompletionForm.FormsBean cbNormalBean = (CompletionForm.FormsBean) item;
                    final CheckBox checkBox = (CheckBox)holder.getView(R.id.cb_check);
                    CheckBoxUtil.setCheckBox(checkBox,mContext,(int)mContext.getResources().getDimension(R.dimen.common_18),(int)mContext.getResources().getDimension(R.dimen.common_5));

                    // Binding also syncs the working copy with the bean, so every row drawn keeps
                    // tempCheckFormList consistent with what is ticked.
                    if(cbNormalBean.isChecked()){
                        checkBox.setChecked(true);
                        if(!tempCheckFormList.contains(cbNormalBean.getFormId())){
                            tempCheckFormList.add(cbNormalBean.getFormId());
                        }

                    }else {
                        if(tempCheckFormList.contains(cbNormalBean.getFormId())){
                            tempCheckFormList.remove(cbNormalBean.getFormId());
                        }
                        checkBox.setChecked(false);
                    }
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((CompletionForm.FormsBean)formList.get(holder.getLayoutPosition())).setChecked(checkBox.isChecked());
                            notifyDataSetChanged();

                            setCbSelectFormsCheckAllStatus();
                        }
                    });
                    holder.setText(R.id.tv_form_name,cbNormalBean.getTitle());
                    // Only the last row of each kind shows the bottom divider; setGone with false
                    // hides it on all other rows.
                    if(cbNormalBean.isLast()){
                        holder.setVisible(R.id.iv_bottom,true);
                    }
                    else {
                        holder.setGone(R.id.iv_bottom,false);
                    }
                    break;
            }
        }

    }
}
