/*
 * Screen for entering one blood pressure and heart rate reading for a patient and browsing that
 * patient's history, either as a chart or as a paged list. Intent extras supply the ids, the
 * starting date and optional prefilled values. The unit and type text views act as selectors, and
 * each change to their text triggers a reload. The chart path fetches records, reloads a local
 * HTML page and, once it finishes, pushes the data into it through JavaScript. The list path
 * fetches ten rows per page and loads more when the scroll view reaches its bottom; saving posts
 * the form and then reloads whichever view is showing.
 */
package com.fenrivan.followup.view.blood_pressure;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.common.SimpleDecoration;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.view.SimpleTextWatcher;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class AddBloodPressureActivity extends LoginDoctorFilterActivity {
    @BindView(R.id.tv_pressure)
    TextView tvPressure;
    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.tv_date_range)
    TextView tvDateRange;
    @BindView(R.id.rl_web_view)
    RelativeLayout rlWebView;
    @BindView(R.id.nsv)
    NestedScrollView nestedScrollView;
    @BindView(R.id.iv_bp_oval)
    ImageView ivBpOval;
    @BindView(R.id.tv_legend_patient)
    TextView tvLegendPatient;

    /**
     * Records from the last chart response, kept here because they are drawn only later in
     * onPageFinished, after the chart page has reloaded.
     */
    private List<BPChartData.RecordBean> chartListData;

    private final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    private final String HHMM_FORMAT = "HH:mm";

    /**
     * Picker views are built once, on first use, and then reused.
     */
    private OptionsPickerView pvCustomOptions;
    private TimePickerView pvTime;
    /**
     * Picker value lists in descending order, so a value's index is the list's top value minus
     * that value; they are filled by initPickerData.
     */
    private List<Integer> BPList;
    private List<Integer> HRList;
    private String userId;
    private String planId;
    private String dossierId;
    private String typeFlag;
    private boolean isFromBPBtn;
    private List<BottomType> typeList;
    private List<BottomType> unitList;
    private BPTableAdapter adapter;
    /**
     * Passed to both chart and list requests. In plan mode initView swaps the incoming value, and
     * "0" hides the patient legend.
     */
    private String hasUserWriterOrNot;
    private String planExecDate;
    /**
     * Next list page to request. It starts at 1 and goes up only after a non-empty page is shown.
     */
    private int mPageNo = 1;
    /**
     * Stops the scroll listener from asking for another page while one is loading or after all
     * rows are in.
     */
    private boolean enableLoadMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_blood_pressure);
        setTitle("血压");
        ButterKnife.bind(this);

        initView();
        initWebView();

        // The unit tag is read here, so initView must run first; that is where the tag is set to
        // "W".
        loadChartData((String) tvUnit.getTag());
    }

    private void initView() {
        tv_rightImage.setText("保存");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                saveBPAndHR();
            }
        });

        // Every id is taken from the intent as it is; none of them is checked for null.
        userId = getIntent().getStringExtra("userId");
        planId = getIntent().getStringExtra("planId");
        dossierId = getIntent().getStringExtra("dossierId");
        hasUserWriterOrNot = getIntent().getStringExtra("hasUserWriterOrNot");
        String name = getIntent().getStringExtra("name");
        tvName.setText(name);
        isFromBPBtn = getIntent().getBooleanExtra("isFromBPBtn", false);
        typeFlag = getIntent().getStringExtra("typeFlag");
        // When opened with typeFlag "push", the form is prefilled with the pushed reading, shown
        // as "high/low" plus the rate.
        if ("push".equals(typeFlag)) {
            String highPressure = getIntent().getStringExtra("highPressure");
            String lowPressure = getIntent().getStringExtra("lowPressure");
            tvPressure.setText(highPressure + "/" + lowPressure);
            String heartRate = getIntent().getStringExtra("heartRate");
            tvRate.setText(heartRate);
        }
        //从血压click过来的；从执行计划过来点击
        if (isFromBPBtn) {
            tvDate.setText(DateUtil.getDateTimeStr(new Date(), DATE_FORMAT));
        } else {
            // In plan mode the incoming flag is swapped: "1" becomes "0", and anything else,
            // including null, becomes "1".
            if ("1".equals(hasUserWriterOrNot)) {
                hasUserWriterOrNot = "0";
            } else {
                hasUserWriterOrNot = "1";
            }
            planExecDate = getIntent().getStringExtra("planExecDate");
            String[] list = planExecDate.split(" ");
            tvDate.setText(list[0] + " " + DateUtil.getDateTimeStr(new Date(), HHMM_FORMAT));
        }
        if ("0".equals(hasUserWriterOrNot)) {
            tvLegendPatient.setVisibility(View.GONE);
            ivBpOval.setVisibility(View.GONE);
        }
        //单位
        tvUnit.setTag("W");
        tvUnit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged() {
                loadData();
            }
        });
        //类型
        tvType.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged() {
                if ("图表".equals(tvType.getText().toString())) {
                    rlWebView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadChartData((String) tvUnit.getTag());
                } else {
                    rlWebView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    enableLoadMore = true;
                    mPageNo = 1;
                    loadTableData(mPageNo, (String) tvUnit.getTag());
                }
            }
        });

        // Scrolling is left to the outer NestedScrollView, so the list grows to its full height
        // and the bottom check below can see it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new SimpleDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter = new BPTableAdapter();
        recyclerView.setAdapter(adapter);

        // 滚动到底部时加载下一页
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (enableLoadMore && recyclerView.getVisibility() == View.VISIBLE) {
                        onLoadMoreRequested();
                    }

                }
            }
        });
    }

    /**
     * Reloads whichever view the type text selects. It is used after a unit change and after a
     * save.
     */
    private void loadData() {
        if ("图表".equals(tvType.getText().toString())) {
            loadChartData((String) tvUnit.getTag());
        } else {
            enableLoadMore = true;
            mPageNo = 1;
            loadTableData(mPageNo, (String) tvUnit.getTag());
        }
    }

    /**
     * Paging is turned off before the request so that further bottom-scroll events cannot start a
     * second load. A loading footer is added and scrolled into view, then after a one-second delay
     * the page in mPageNo is fetched. showBPTableData removes the footer and turns paging back on.
     */
    private void onLoadMoreRequested() {
        enableLoadMore = false;

        View view = getLayoutInflater().inflate(R.layout.view_load_more, (ViewGroup) recyclerView.getParent(), false);
        adapter.addFooterView(view);
        nestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTableData(mPageNo, (String) tvUnit.getTag());
            }
        }, 1000);
    }

    private void initWebView() {
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 使用软件绘制
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // html加载完成之后，绘制图表数据
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded inside this WebView rather than handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showChartData(chartListData);
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                // Stops the parent scroll view from taking over touch events, so gestures reach
                // the chart. Returning false lets the WebView still handle the event itself.
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Builds six parallel lists of equal length, one entry per record in the same order, so index
     * i in each describes the same reading. Each entry is a quoted value followed by a comma
     * except the last. For two records with high pressures 130 and 125, hbp becomes "130","125",
     * which is passed as '["130","125"]'. An empty list draws nothing.
     */
    private void showChartData(List<BPChartData.RecordBean> list) {
        if (list.size() == 0) {
            return;
        }
        //高压
        StringBuilder hbp = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                hbp.append("\"");
                hbp.append(list.get(i).highPressure);
                hbp.append("\"");
            } else {
                hbp.append("\"");
                hbp.append(list.get(i).highPressure);
                hbp.append("\"");
                hbp.append(",");
            }
        }
        //低压
        StringBuilder lbp = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                lbp.append("\"");
                lbp.append(list.get(i).lowPressure);
                lbp.append("\"");
            } else {
                lbp.append("\"");
                lbp.append(list.get(i).lowPressure);
                lbp.append("\"");
                lbp.append(",");
            }
        }
        //心率
        StringBuilder rate = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                rate.append("\"");
                rate.append(list.get(i).heartRate);
                rate.append("\"");
            } else {
                rate.append("\"");
                rate.append(list.get(i).heartRate);
                rate.append("\"");
                rate.append(",");
            }
        }
        //拼接时间 X轴显示
        StringBuilder measueDate = new StringBuilder();
        // X-axis labels join each record's date and time with a space.
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                measueDate.append("\"");
                measueDate.append(list.get(i).measurDate);
                measueDate.append(" ");
                measueDate.append(list.get(i).measurTime);
                measueDate.append("\"");
            } else {
                measueDate.append("\"");
                measueDate.append(list.get(i).measurDate);
                measueDate.append(" ");
                measueDate.append(list.get(i).measurTime);
                measueDate.append("\"");
                measueDate.append(",");
            }
        }
        // 拼接时间 横向滚动时与数据对应上
        StringBuilder measureDateTime = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                measureDateTime.append("\"");
                measureDateTime.append(list.get(i).measurDateTime);
                measureDateTime.append("\"");
            } else {
                measureDateTime.append("\"");
                measureDateTime.append(list.get(i).measurDateTime);
                measureDateTime.append("\"");
                measureDateTime.append(",");
            }
        }
        //拼接点的样式
        StringBuilder symbol = new StringBuilder();
        // Points whose writer is "1" are drawn as diamonds, and all others as empty circles.
        for (int i = 0; i < list.size(); i++) {
            String style;
            if ("1".equals(list.get(i).writer)) {
                style = "diamond";
            } else {
                style = "emptyCircle";
            }
            if (i == list.size() - 1) {
                symbol.append("\"");
                symbol.append(style);
                symbol.append("\"");
            } else {
                symbol.append("\"");
                symbol.append(style);
                symbol.append("\"");
                symbol.append(",");
            }
        }

        // Each list is wrapped in brackets and single quotes, so the page receives six JSON-array
        // strings as arguments to setECharts.
        String js2 = "javascript:setECharts('[" + hbp + "]','[" + lbp + "]','[" + rate + "]','[" + measueDate + "]','[" + measureDateTime + "]','[" + symbol + "]')";
        webView.loadUrl(js2);
    }

    /**
     * flag is the unit code. A response with isNullOrNot "0" shows only the no-data view.
     * Otherwise the date range is shown and, if records exist, they are stored before the HTML
     * asset is reloaded so that onPageFinished can draw them.
     */
    private void loadChartData(String flag) {
        ZzkService.getInstance().getCsmPressureRateLineChartData(userId, flag, hasUserWriterOrNot)
                .subscribe(new ProgressSubscriber<BPChartData>(mContext) {
                    @Override
                    public void onSuccess(BPChartData data) {
                        if ("0".equals(data.isNullOrNot)) {//0：没有数据
                            rlNoData.setVisibility(View.VISIBLE);
                        } else {
                            rlNoData.setVisibility(View.GONE);
                            rlWebView.setVisibility(View.VISIBLE);
                            tvDateRange.setText(data.measurDateAll);
                            if (data.record != null && data.record.size() != 0) {
                                chartListData = data.record;
                                webView.loadUrl("file:///android_asset/bpchart.html");
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of ten rows. Page 1 uses a ProgressSubscriber and clears old headers
     * before drawing. Later pages subscribe with plain actions, and on failure they remove the
     * loading footer and show the error message instead.
     */
    private void loadTableData(final int pageNo, final String flag) {
        Map<String, Object> option = new HashMap<>();
        option.put("userId", userId);
        option.put("flag", flag);
        option.put("pageNo", pageNo);
        option.put("pageSize", 10);
        option.put("hasUserWriterOrNot", hasUserWriterOrNot);
        if (pageNo != 1) {
            ZzkService.getInstance().getCsmPressureAndRateByTime(option)
                    .subscribe(new Action1<BPTableData>() {
                        @Override
                        public void call(BPTableData bpTableData) {
                            showBPTableData(bpTableData, pageNo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            adapter.removeAllFooterView();
                            showToast(throwable.getMessage());
                        }
                    });
        } else {
            ZzkService.getInstance().getCsmPressureAndRateByTime(option)
                    .subscribe(new ProgressSubscriber<BPTableData>(mContext) {
                        @Override
                        public void onSuccess(BPTableData data) {
                            adapter.removeAllHeaderView();
                            showBPTableData(data, pageNo);
                        }
                    });
        }
    }

    /**
     * The loading footer is removed on every response, so a finished load never leaves it visible.
     */
    private void showBPTableData(BPTableData data, int pageNo) {
        adapter.removeAllFooterView();
        // On an empty follow-up page only the footer goes: mPageNo is not incremented, and
        // enableLoadMore keeps its current value, so paging stays off. An empty first page
        // clears the list and shows the no-data view.
        if (data.pageData == null || data.pageData.size() == 0) {
            if (pageNo == 1) {
                adapter.setNewData(null);
                enableLoadMore = false;
                rlNoData.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Page 1 replaces the rows and adds a header showing the date range. Later pages append
        // rows and turn paging back on.
        if (pageNo == 1) {
            rlNoData.setVisibility(View.GONE);
            adapter.addHeaderView(getHeaderView(data.measurDateAll));
            adapter.setNewData(data.pageData);
        } else {
            adapter.addData(data.pageData);
            enableLoadMore = true;
        }
        // Paging stops once the adapter holds at least totals rows. For example, with totals 25,
        // page 3 brings the count to 25, which disables further loads. mPageNo still moves on to
        // the next page.
        if (adapter.getData().size() >= data.totals) {
            enableLoadMore = false;
        }
        mPageNo++;
    }

    /**
     * Inflated against the list's parent so that layout params apply, but it is not attached
     * there; the adapter shows it as a header.
     */
    private View getHeaderView(String dateRange) {
        View view = getLayoutInflater().inflate(R.layout.view_sp_table_header, (ViewGroup) recyclerView.getParent(), false);
        ((TextView) view.findViewById(R.id.tv_date_range)).setText("(" + dateRange + ")");
        return view;

    }

    /**
     * Only an empty rate blocks saving. The pressure text is split on "/" into high and low
     * values, and the date text is split on its space into date and time, which matches
     * DATE_FORMAT. Both texts have to be in those shapes for the parsing to work.
     */
    private void saveBPAndHR() {
        String rate = tvRate.getText().toString();
        if (TextUtils.isEmpty(rate)) {
            showToast("请填写血压及心率");
            return;
        }
        String tvPress = tvPressure.getText().toString();
        String[] pressures = tvPress.split("/");
        String tvDates = tvDate.getText().toString();
        String[] tvDate = tvDates.split(" ");
        SaveBPAndHR data = new SaveBPAndHR();
        data.createUser = userId;
        data.userId = userId;
        data.doctorId = getUser_2().doctor_id;
        data.planId = planId;
        data.dossierId = dossierId;
        data.userId = userId;
        data.heartRate = Integer.parseInt(rate);
        data.highPressure = Integer.parseInt(pressures[0]);
        data.lowPressure = Integer.parseInt(pressures[1]);
        data.measurDate = tvDate[0];
        data.measurTime = tvDate[1];

        // After a successful save the form is cleared and the current view reloaded, so the new
        // reading appears in it. A failed result shows the server message and keeps what was
        // entered.
        ZzkService.getInstance().saveBPAndHR(data)
                .subscribe(new ProgressSubscriber<HttpResult>(mContext) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (result.isSuccess()) {
                            showToast("保存成功");
                            resetForm();
                            loadData();
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * Restores the date the same way initView does, which depends on planExecDate being set
     * whenever isFromBPBtn is false.
     */
    private void resetForm() {
        tvPressure.setText(null);
        tvRate.setText(null);
        if (isFromBPBtn) {
            tvDate.setText(DateUtil.getDateTimeStr(new Date(), DATE_FORMAT));
        } else {
            tvDate.setText(planExecDate.split(" ")[0] + " " + DateUtil.getDateTimeStr(new Date(), HHMM_FORMAT));
        }
    }

    @OnClick({R.id.tv_type, R.id.tv_unit, R.id.tv_pressure, R.id.tv_rate, R.id.tv_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                showTypeDialog(tvType);
                break;
            case R.id.tv_unit:
                showUnitDialog(tvUnit);
                break;
            // Tapping either the pressure or the rate opens the same three-wheel picker.
            case R.id.tv_pressure:
                showAddBPAndHRDialog();
                break;
            case R.id.tv_rate:
                showAddBPAndHRDialog();
                break;
            case R.id.tv_date:
                showChooseDateTimeDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The list is built only once and then kept, so the same items are handed to each new dialog;
     * the first item starts checked.
     */
    private void showTypeDialog(TextView view) {
        if (typeList == null) {
            typeList = new ArrayList<>();
            typeList.add(new BottomType("", "图表"));
            typeList.add(new BottomType("", "列表"));
            typeList.get(0).isChecked = true;
        }
        new BPBottomDialog(typeList, view).show(getSupportFragmentManager());
    }

    /**
     * Each option pairs a unit code, used as the request flag, with its label. "W" is checked
     * first, which matches the tag set in initView.
     */
    private void showUnitDialog(TextView view) {
        if (unitList == null) {
            unitList = new ArrayList<>();
            unitList.add(new BottomType("W", "周"));
            unitList.add(new BottomType("M", "月"));
            unitList.add(new BottomType("Y", "年"));
            unitList.add(new BottomType("A", "全部"));
            unitList.get(0).isChecked = true;
        }
        new BPBottomDialog(unitList, view).show(getSupportFragmentManager());
    }

    /**
     * options holds the values shown above the wheels, defaulting to 120, 80 and 80. When a
     * reading is already entered, it is parsed from the text and turned into wheel indexes.
     */
    private void showAddBPAndHRDialog() {
        final int[] tvIds = new int[]{R.id.tv_sbp_value, R.id.tv_dbp_value, R.id.tv_hr_value};
        final int[] options = new int[]{120, 80, 80};
        if (BPList == null) {
            initPickerData();
        }
        if (pvCustomOptions == null) {
            pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Wheel indexes map back to values through the descending lists; for example,
                    // index 120 in BPList is 240 - 120 = 120.
                    String s1 = BPList.get(options1).toString();
                    String s2 = BPList.get(options2).toString();
                    String s3 = HRList.get(options3).toString();
                    tvPressure.setText(s1 + "/" + s2);
                    tvRate.setText(s3);
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(final View v) {
                    TextView tvSubmit = (TextView) v.findViewById(R.id.btnSubmit);
                    TextView tvCancel = (TextView) v.findViewById(R.id.btnCancel);
                    int[] wvIds = new int[]{R.id.options1, R.id.options2, R.id.options3};
                    // The wheel data is gathered in an array so that each wheel's listener can
                    // update the label above it from the matching list.
                    final List[] data = new List[3];
                    data[0] = BPList;
                    data[1] = BPList;
                    data[2] = HRList;
                    for (int i = 0; i < 3; i++) {
                        ((TextView) v.findViewById(tvIds[i])).setText("" + options[i]);
                        final int finalI = i;
                        ((WheelView) v.findViewById(wvIds[i])).setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                ((TextView) v.findViewById(tvIds[finalI])).setText(data[finalI].get(index).toString());
                            }
                        });
                    }
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData triggers onOptionsSelect with the current wheel indexes,
                            // which writes the pressure and rate texts.
                            pvCustomOptions.returnData();
                            pvCustomOptions.dismiss();
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvCustomOptions.dismiss();
                        }
                    });
                }
            }).build();
            pvCustomOptions.setNPicker(BPList, BPList, HRList);
        }
        String heartRate = tvRate.getText().toString();
        if (TextUtils.isEmpty(heartRate)) {
            // Default indexes give 240 - 120 = 120 and 240 - 160 = 80 for pressure and 220 - 140 =
            // 80 for rate, matching the labels in options.
            pvCustomOptions.setSelectOptions(120, 160, 140);
        } else {
            String[] sbpAndDbp1 = tvPressure.getText().toString().split("/");
            options[0] = Integer.parseInt(sbpAndDbp1[0]);
            options[1] = Integer.parseInt(sbpAndDbp1[1]);
            options[2] = Integer.parseInt(heartRate);
            // A value maps to its index as top minus value. For example, 135/85 with rate 72
            // selects indexes 105, 155 and 148.
            pvCustomOptions.setSelectOptions(240 - options[0], 240 - options[1], 220 - options[2]);
        }

        // The labels are written again on every open, because the picker is reused and would
        // otherwise keep the last values shown.
        for (int i = 0; i < 3; i++) {
            ((TextView) pvCustomOptions.findViewById(tvIds[i])).setText("" + options[i]);
        }

        pvCustomOptions.show();
    }

    /**
     * BPList runs from 240 down to 30, giving 211 entries, and HRList from 220 down to 30, giving
     * 191. The index arithmetic in showAddBPAndHRDialog depends on these bounds and this order.
     */
    private void initPickerData() {
        BPList = new ArrayList<>();
        HRList = new ArrayList<>();

        for (int i = 240; i >= 30; i--) {
            BPList.add(i);
        }
        for (int i = 220; i >= 30; i--) {
            HRList.add(i);
        }
    }

    /**
     * Year, month, day, hour and minute wheels are shown, without seconds, so the chosen time fits
     * DATE_FORMAT.
     */
    private void showChooseDateTimeDialog() {
        if (pvTime == null) {
            pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvDate.setText(DateUtil.getDateTimeStr(date, DATE_FORMAT));
                }
            }).setType(new boolean[]{true, true, true, true, true, false})
                    .isCyclic(true).setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false).build();
        }
        // The picker opens at the date currently shown, parsed with DATE_FORMAT, so that text must
        // be in that format.
        Date date = DateUtil.getDate(tvDate.getText().toString(), DATE_FORMAT);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        pvTime.setDate(selectedDate);
        pvTime.show();
    }


}
