/*
 * Records one height and weight measurement for a patient and shows that patient's weight history,
 * either as a chart drawn by a local HTML page in a WebView or as a paged list. Intent extras
 * supply the user, plan, writer mode and measurement date, and a three-wheel picker fills the
 * height and weight fields that the save action posts. The unit TextView's tag (W/M/Y/A) and the
 * type TextView's text ("图表" or "列表") pick the history query, and text watchers on both reload it
 * when they change. Both loaders reuse the shared params map, and list paging is driven by mPageNo
 * and enableLoadMore.
 */
package com.fenrivan.followup.view.weight;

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
import com.fenrivan.followup.api.HealthApi;
import com.fenrivan.followup.common.SimpleDecoration;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.view.SimpleTextWatcher;
import com.fenrivan.followup.view.blood_pressure.BPBottomDialog;
import com.fenrivan.followup.view.blood_pressure.BottomType;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 体重测
 */
public class AddWeightActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.tv_date_range)
    TextView tvDateRange;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.rv_list_data)
    RecyclerView recyclerView;
    @BindView(R.id.rl_web_view)
    RelativeLayout rlWebView;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.tv_legend_patient)
    TextView tvLegendPatient;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_weight_oval)
    ImageView ivWeightOval;

    /**
     * List adapter whose header shows the date range and whose footer shows the loading view while
     * a further page is fetched.
     */
    private WeightTableAdapter adapter;
    /**
     * Built on first use and then kept, so each later dialog opening gets the same BottomType
     * objects.
     */
    private List<BottomType> unitList, typeList;
    private TimePickerView pvTime;
    private OptionsPickerView pvCustomOptions;
    /**
     * One request map shared by loadChartData and loadTableData; each call clears it and refills
     * every key before sending.
     */
    private Map<String, Object> params;
    /**
     * Used both to format the date chosen in the picker and to parse tvDate back when the picker
     * reopens, so the two must agree.
     */
    private final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * hasUserWriterOrNot "1" hides the patient legend and is passed to the server; userId and
     * planId go into every request and the save body.
     */
    private String userId, hasUserWriterOrNot, planId;
    /**
     * When this is "push", the intent also carries height and weight to prefill the form.
     */
    private String typeFlag;
    /**
     * Must be present: initView and resetForm split it on a space, which throws on null.
     */
    private String planExecDate;

    /**
     * Raised only after a non-empty page is shown, so it always names the next page to fetch.
     */
    private int mPageNo = 1;//列表分页，第一页的index=1
    /**
     * Cleared while a load-more request runs and once the list holds all the server's totals.
     */
    private boolean enableLoadMore = true; //是否启用加载更多
    /**
     * Set only to non-empty record lists in loadChartData; read when the chart page finishes
     * loading.
     */
    private List<WeightData.RecordBean> chartListData;//图表数据

    /**
     * Picker wheels: heights 50–200 cm and whole weights 20–200 kg, so a wheel index is the value
     * minus 50 or 20.
     */
    private List<Integer> heightList, weightList;
    /**
     * Tenths of a kilogram, 0.0 to 0.9, at index = tenths.
     */
    private List<Float> decimalList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_weight);
        setTitle("体重");
        ButterKnife.bind(this);
        initView();
        initWebView(); //初始化webView的配置
        // initView sets the "W" tag, so this call must come after it or the flag sent would be
        // null.
        loadChartData((String) tvUnit.getTag());//默认加载图表（单位：周）数据
    }

    private void initView() {
        tv_rightImage.setText("保存");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                saveWeight();
            }
        });

        // The user whose history is loaded and for whom the new measurement is saved.
        userId = getIntent().getStringExtra("userId");
        planId = getIntent().getStringExtra("planId");

        hasUserWriterOrNot = getIntent().getStringExtra("hasUserWriterOrNot");
        String name = getIntent().getStringExtra("name");
        tvName.setText(name);
        planExecDate = getIntent().getStringExtra("planExecDate");
        typeFlag = getIntent().getStringExtra("typeFlag");
        // Only the "push" entry fills the fields; other entries leave them empty, so the picker
        // opens with its defaults.
        if ("push".equals(typeFlag)) {
            tvHeight.setText(getIntent().getStringExtra("height"));
            tvWeight.setText(getIntent().getStringExtra("weight"));
        }
        // Only the text before the first space is shown, so a value with a time part keeps just
        // its date.
        tvDate.setText(planExecDate.split(" ")[0]);

        // In this mode the server returns measurements without a writer split, so the patient
        // legend and marker are hidden.
        if ("1".equals(hasUserWriterOrNot)) {//只显示体测数据，不区分填写人
            tvLegendPatient.setVisibility(View.GONE);
            ivWeightOval.setVisibility(View.GONE);
        }
        // The tag, not the visible label, is the code sent as "flag"; the default is a week.
        tvUnit.setTag("W");
        // Any change of the unit label reloads whichever view, chart or list, is currently chosen.
        tvUnit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged() {
                loadData();
            }
        });
        // Switching view shows the matching container and reloads it; the list view also restarts
        // paging from page 1.
        tvType.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged() {
                String text = tvType.getText().toString();
                if ("图表".equals(text)) {//图表
                    rlWebView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    loadChartData((String) tvUnit.getTag());
                } else {//列表
                    rlWebView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    enableLoadMore = true;
                    mPageNo = 1;
                    loadTableData(mPageNo, (String) tvUnit.getTag());
                }
            }
        });

        // With its own nested scrolling off, the list scrolls as part of the NestedScrollView, so
        // reaching the end is detected on the scroll view below.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SimpleDecoration(mContext, 1));
        adapter = new WeightTableAdapter();
        recyclerView.setAdapter(adapter);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll range left to travel: e.g. content 2400 px tall in a 1600 px viewport
                // gives 800, reached when scrollY is 800.
                int moreHeight = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();

                // Loads more only at the exact bottom, when paging is allowed and the list, not
                // the chart, is showing.
                if (scrollY == moreHeight && enableLoadMore && recyclerView.getVisibility() == View.VISIBLE) {
                    onLoadMoreRequested();
                }
            }
        });
    }

    /**
     * Reloads the active view for the current unit tag; the list view restarts from page 1.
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
     * Clears enableLoadMore first so further scroll events at the bottom cannot start a second
     * request; showBPTableData or the failure callback later removes the footer.
     */
    private void onLoadMoreRequested() {
        enableLoadMore = false;
        View view = getLayoutInflater().inflate(R.layout.view_load_more, (ViewGroup) recyclerView.getParent(), false);
        adapter.addFooterView(view);

        // Scrolls down so the newly added footer is visible.
        nestedScrollView.fullScroll(View.FOCUS_DOWN);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // mPageNo is read when the delayed task runs, one second after the footer appears.
                loadTableData(mPageNo, (String) tvUnit.getTag());
            }
        }, 1000);
    }

    /**
     * 初始化webView的配置
     */
    private void initWebView() {
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on because the chart is filled by a javascript: URL that calls
        // setWeightECharts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The chart page is loaded from the app's assets with a file: URL.
        webSettings.setAllowFileAccess(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Links open inside this WebView, and each finished page load pushes the current
        // chartListData into the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The data is sent only after the page has loaded so that the chart function
                // exists when called.
                showChartData(chartListData);
            }
        });

        //解决touch事件和webview滑动冲突，强制用户在webview中滑动时webview优先
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((WebView) v).requestDisallowInterceptTouchEvent(true);
                // Returning false still lets the WebView handle the touch and scroll its own
                // content.
                return false;
            }
        });
    }

    /**
     * 把chartListData转化为html所需数据后调用js方法显示出来
     */
    private void showChartData(List<WeightData.RecordBean> chartListData) {
        // No call is made for an empty list, so the chart keeps what it showed before.
        if (chartListData.size() == 0) {
            return;
        }

        StringBuilder height = new StringBuilder();
        for (int i = 0; i < chartListData.size(); i++) {
            // Heights are cut to whole numbers, e.g. "170.9" becomes 170; text that is not a
            // number throws NumberFormatException.
            int j = (int) Float.parseFloat(chartListData.get(i).height);
            if (i == chartListData.size() - 1) {
                height.append("\"");
                height.append(String.valueOf(j));
                height.append("\"");
            } else {
                height.append("\"");
                height.append(String.valueOf(j));
                height.append("\"");
                height.append(",");
            }
        }

        StringBuilder weight = new StringBuilder();
        for (int i = 0; i < chartListData.size(); i++) {
            if (i == chartListData.size() - 1) {
                weight.append("\"");
                weight.append(chartListData.get(i).weight);
                weight.append("\"");
            } else {
                weight.append("\"");
                weight.append(chartListData.get(i).weight);
                weight.append("\"");
                weight.append(",");
            }
        }

        StringBuilder date = new StringBuilder();
        for (int i = 0; i < chartListData.size(); i++) {
            if (i == chartListData.size() - 1) {
                date.append("\"");
                // Axis labels use measurDate2 with a trailing space; the tooltip below uses
                // measurDate.
                date.append(chartListData.get(i).measurDate2).append(" ");
                date.append("\"");
            } else {
                date.append("\"");
                date.append(chartListData.get(i).measurDate2).append(" ");
                date.append("\"");
                date.append(",");
            }
        }

        StringBuilder tooltip = new StringBuilder();//点击圆圈显示的标题时间
        for (int i = 0; i < chartListData.size(); i++) {
            if (i == chartListData.size() - 1) {
                tooltip.append("\"");
                tooltip.append(chartListData.get(i).measurDate);
                tooltip.append("\"");
            } else {
                tooltip.append("\"");
                tooltip.append(chartListData.get(i).measurDate);
                tooltip.append("\"");
                tooltip.append(",");
            }
        }

        StringBuilder symbol = new StringBuilder();//点的样式
        for (int i = 0; i < chartListData.size(); i++) {
            String symbolName = "";
            if ("1".equals(chartListData.get(i).writer)) {
                symbolName = "diamond";
            } else {
                symbolName = "emptyCircle";
            }
            if (i == chartListData.size() - 1) {
                symbol.append("\"");
                symbol.append(symbolName);
                symbol.append("\"");
            } else {
                symbol.append("\"");
                symbol.append(symbolName);
                symbol.append("\"");
                symbol.append(",");
            }
        }

        // Each array is wrapped in square brackets and passed as a single-quoted string argument.
        String functionName = "javascript:setWeightECharts('[" + height + "]','[" + weight + "]','[]','[" + date + "]','[" + tooltip + "]','[" + symbol + "]')";
        webView.loadUrl(functionName);
    }

    /**
     * Asks for every record in one page (pageSize 10000) in ascending order, so the chart runs
     * from oldest to newest. isNullOrNot "0" shows the no-data note; otherwise the date range is
     * shown and the asset page is reloaded. An empty record list returns before chartListData
     * changes, leaving the old chart in place.
     */
    private void loadChartData(String flag) {
        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("userId", userId);
        params.put("flag", flag);
        params.put("pageNo", 1);
        params.put("pageSize", 10000);
        params.put("sortRule", "asc");
        params.put("hasUserWriterOrNot", hasUserWriterOrNot);//0填写人体测和患者体测 1只显示体测数据，不区分患者和填写人（医生端）
        HealthApi.getIns().listCsmWeight(params).subscribe(new ProgressSubscriber<WeightData>(mContext) {
            @Override
            public void onSuccess(WeightData data) {
                if ("0".equals(data.isNullOrNot)) {//如果查询没有数据就显示无数据的备注
                    rlNoData.setVisibility(View.VISIBLE);
                } else {
                    rlNoData.setVisibility(View.GONE);
                    rlWebView.setVisibility(View.VISIBLE);
                    tvDateRange.setText(data.measurDateAll);
                    if (data.record == null || data.record.size() == 0) {
                        return;
                    }
                    chartListData = data.record;
                    // Reloading the page fires onPageFinished again, which is what draws the new
                    // chartListData.
                    webView.loadUrl("file:///android_asset/weightChart.html"); //这里是从asset目录下加载， 也可以直接加载Url地址
                }
            }
        });
    }

    /**
     * Fetches one page of 10 records, newest first. Page 1 goes through a ProgressSubscriber and
     * drops the old header first, because showBPTableData adds a new header for page 1. Later
     * pages use a plain success and error pair; on error the footer is removed and a message
     * shown, and enableLoadMore stays false, so scrolling loads nothing more until the view is
     * reloaded.
     */
    private void loadTableData(final int pageNo, String flag) {

        if (params == null) {
            params = new HashMap<>();
        } else {
            params.clear();
        }
        params.put("userId", userId);
        params.put("flag", flag);
        params.put("pageNo", pageNo);
        params.put("pageSize", 10);
        params.put("sortRule", "desc");
        params.put("hasUserWriterOrNot", hasUserWriterOrNot);//0填写人体测和患者体测 1只显示体测数据，不区分患者和填写人（医生端）
        if (pageNo != 1) {
            HealthApi.getIns().listCsmWeight(params).subscribe(new Action1<WeightData>() {
                @Override
                public void call(WeightData data) {
                    showBPTableData(data, pageNo);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    //加载更多回调，加载失败时，移除底部View
                    adapter.removeAllFooterView();
                    showToast(throwable.getMessage());
                }
            });
        } else {
            HealthApi.getIns().listCsmWeight(params).subscribe(new ProgressSubscriber<WeightData>(mContext) {
                @Override
                public void onSuccess(WeightData data) {
                    // Keeps a single header: the old one is removed here, and a new one is added
                    // only if page 1 has records.
                    adapter.removeAllHeaderView();
                    showBPTableData(data, pageNo);
                }
            });
        }

    }

    /**
     * Shows a page and moves paging on. With 25 totals: page 1 shows 10 rows and mPageNo becomes
     * 2, page 2 gives 20, and page 3 gives 25, which is at least 25, so enableLoadMore turns false
     * and mPageNo ends at 4.
     */
    private void showBPTableData(WeightData data, int pageNo) {
        //加载更多回调，移除底部View
        adapter.removeAllFooterView();
        // An empty page clears the list when it is page 1 and sets enableLoadMore false, so
        // paging stops at the end of the data.
        if (data.record == null || data.record.size() == 0) {
            enableLoadMore = false;
            if (pageNo == 1) {
                adapter.setNewData(new ArrayList<WeightData.RecordBean>());
            }
            return;
        }
        // Page 1 replaces the list and leaves enableLoadMore as the caller set it (true).
        if (pageNo == 1) {
            adapter.addHeaderView(getHeaderView(data.measurDateAll));
            adapter.setNewData(data.record);
        } else {
            adapter.addData(data.record);
            // Later pages turn paging back on, since onLoadMoreRequested cleared it.
            enableLoadMore = true;
        }

        if (adapter.getData().size() >= data.totals) {
            enableLoadMore = false;
        }
        mPageNo++;

    }

    private View getHeaderView(String dateRange) {
        View view = getLayoutInflater().inflate(R.layout.view_weight_table_header, (ViewGroup) recyclerView.getParent(), false);
        TextView tvDataRange = (TextView) view.findViewById(R.id.tv_date_range);
        tvDataRange.setText("(" + dateRange + ")");
        return view;
    }

    /**
     * Only height is checked, because the picker always sets height and weight together. On
     * success the form is reset and the active history view reloaded, so the new record shows up.
     */
    private void saveWeight() {
        if (TextUtils.isEmpty(tvHeight.getText().toString())) {
            showToast("请填写身高及体重");
            return;
        }
        SaveWeight saveWeight = new SaveWeight();
        saveWeight.userId = userId;
        saveWeight.planId = planId;
        saveWeight.userId = userId;
        saveWeight.height = tvHeight.getText().toString();
        saveWeight.weight = tvWeight.getText().toString();
        saveWeight.doctorId = getUser_2().doctor_id;
        // The date is either the picker's DATE_FORMAT text or the first token of planExecDate.
        saveWeight.measurDate = tvDate.getText().toString();
        HealthApi.getIns().saveWeight(saveWeight).subscribe(new ProgressSubscriber<HttpResult>(mContext) {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    showToast("保存成功");
                    resetForm();
                    AddWeightActivity.this.loadData();
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Empty height and weight make the next picker opening fall back to its defaults; the date
     * goes back to the plan date.
     */
    private void resetForm() {
        tvWeight.setText(null);
        tvHeight.setText(null);
        tvDate.setText(planExecDate.split(" ")[0]);
    }

    /**
     * Height and weight open the same combined picker.
     */
    @OnClick({R.id.tv_date, R.id.tv_unit, R.id.tv_type, R.id.tv_height, R.id.tv_weight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                showChooseDateDialog();
                break;
            case R.id.tv_unit:
                showUnitDialog(tvUnit);
                break;
            case R.id.tv_type:
                showTypeDialog(tvType);
                break;
            case R.id.tv_height:
                showAddHeightAndWeightDialog();
                break;
            case R.id.tv_weight:
                showAddHeightAndWeightDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 选择查询格式（图表或列表）
     */
    private void showTypeDialog(TextView tv) {
        if (typeList == null) {
            typeList = new ArrayList<>();
            typeList.add(new BottomType("", "图表"));
            typeList.add(new BottomType("", "列表"));
            typeList.get(0).isChecked = true;
        }

        new BPBottomDialog(typeList, tv).show(getSupportFragmentManager());
    }

    /**
     * 选择查询类型（周（默认）、月、年、全部）
     */
    private void showUnitDialog(TextView tv) {
        if (unitList == null) {
            unitList = new ArrayList<>();
            unitList.add(new BottomType("W", "周"));
            unitList.add(new BottomType("M", "月"));
            unitList.add(new BottomType("Y", "年"));
            unitList.add(new BottomType("A", "全部"));
            unitList.get(0).isChecked = true;
        }

        new BPBottomDialog(unitList, tv).show(getSupportFragmentManager());
    }

    /**
     * A three-wheel picker (height, whole kg, tenths) built once and reused; the wheels are
     * independent (setNPicker). While it is open, wheel moves update two preview labels.
     * Confirming writes the chosen values into tvHeight and tvWeight.
     */
    private void showAddHeightAndWeightDialog() {
        final int[] tvId = new int[]{R.id.tv_height_value, R.id.tv_weight_value};
        // Defaults of 160 cm and 56.3 kg, matching wheel positions 110, 36 and 3 below.
        final float[] defaultValue = new float[]{160, 56.3f};
        if (heightList == null) {
            initPickerData();
        }

        if (pvCustomOptions == null) {
            pvCustomOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Wheel indices map back to values, e.g. indices 110, 36, 3 give "160" and 56
                    // + 0.3 = "56.3".
                    String height = heightList.get(options1).toString();
                    tvHeight.setText(height);

                    int weightHeight = weightList.get(options2);
                    float weightDecimal = decimalList.get(options3);

                    tvWeight.setText(String.valueOf(weightHeight + weightDecimal));
                }
            }).setLayoutRes(R.layout.pickerview_height_weight_options, new CustomListener() {
                @Override
                public void customLayout(final View v) {
                    TextView tvSubmit = (TextView) v.findViewById(R.id.btnSubmit);
                    TextView ivCancel = (TextView) v.findViewById(R.id.btnCancel);
                    final int[] wvId = new int[]{R.id.options1, R.id.options2, R.id.options3};
                    final List[] arrays = new List[]{heightList, weightList, decimalList};
                    for (int i = 0; i < 3; i++) {
                        if (i == 0) {
                            TextView tvHeight = (TextView) v.findViewById(tvId[i]);
                            // The height preview shows a whole number, and the weight preview
                            // shows one decimal.
                            tvHeight.setText(String.valueOf((int) defaultValue[i]));
                        } else if (i == 1) {
                            TextView tvHeight = (TextView) v.findViewById(tvId[i]);
                            tvHeight.setText(String.valueOf(defaultValue[i]));
                        }

                        // Copied into a final local so each listener knows which wheel it belongs
                        // to.
                        final int index = i;
                        WheelView wheelView = (WheelView) v.findViewById(wvId[i]);
                        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index2) {
                                if (index == 0) {
                                    TextView tvHeight = (TextView) v.findViewById(tvId[0]);
                                    tvHeight.setText(arrays[0].get(index2).toString());
                                } else if (index == 1) {
                                    //获得小数后的值累加
                                    WheelView wvDecimal = (WheelView) v.findViewById(wvId[2]);
                                    float decimalValue = decimalList.get(wvDecimal.getCurrentItem());
                                    // Whole-weight index plus the 20 kg base plus the tenths
                                    // wheel's current value, e.g. 36 with 0.3 gives 56.3.
                                    float value = decimalValue + 20 + index2;
                                    TextView tvWeight = (TextView) v.findViewById(tvId[1]);
                                    tvWeight.setText(String.valueOf(value));
                                } else {
                                    //获得整数的值累加
                                    WheelView wvHeight = (WheelView) v.findViewById(wvId[1]);
                                    int height = weightList.get(wvHeight.getCurrentItem());
                                    // Current whole weight plus the tenths index over ten, e.g. 65
                                    // with index 4 gives 65.4.
                                    float value = height + index2 / 10f;
                                    TextView tvWeight = (TextView) v.findViewById(tvId[1]);
                                    tvWeight.setText(String.valueOf(value));
                                }

                            }
                        });

                    }

                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands the current wheel positions to the select listener above,
                            // which fills the form, then closes.
                            pvCustomOptions.returnData();
                            pvCustomOptions.dismiss();
                        }
                    });

                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvCustomOptions.dismiss();
                        }
                    });

                }
            })
                    .build();
            // 不联动
            pvCustomOptions.setNPicker(heightList, weightList, decimalList);
        }

        // 数据反显，为空则设置默认值
        String height = tvHeight.getText().toString();
        String weight = tvWeight.getText().toString();
        if (TextUtils.isEmpty(height)) {
            // With no height entered, the wheels open on the 160 cm and 56.3 kg defaults.
            pvCustomOptions.setSelectOptions(110, 36, 3);
            height = String.valueOf((int) defaultValue[0]);
            weight = String.valueOf(String.valueOf(defaultValue[1]));
        } else {
            // Reverses the index mapping, e.g. "172" and "65.4" give indices 122, 45 and 4; a
            // weight with no decimal point uses tenths index 0.
            String[] weights = weight.split("\\.");
            if (weights.length == 1) {
                pvCustomOptions.setSelectOptions(Integer.parseInt(height) - 50, Integer.parseInt(weights[0]) - 20, Integer.parseInt("0"));
            } else {
                pvCustomOptions.setSelectOptions(Integer.parseInt(height) - 50, Integer.parseInt(weights[0]) - 20, Integer.parseInt(weights[1]));
            }
        }
        // The preview labels are reset on every opening because the picker view is reused.
        TextView tvHeight = (TextView) pvCustomOptions.findViewById(tvId[0]);
        tvHeight.setText(height);
        TextView tvWeight = (TextView) pvCustomOptions.findViewById(tvId[1]);
        tvWeight.setText(weight);
        pvCustomOptions.show();
    }

    /**
     * 初始化身高和整数体重数据
     */
    private void initPickerData() {
        heightList = new ArrayList<>();
        weightList = new ArrayList<>();
        decimalList = new ArrayList<>();

        for (int i = 50; i <= 200; i++) {
            heightList.add(i);
        }
        for (int i = 20; i <= 200; i++) {
            weightList.add(i);
        }

        for (int i = 0; i <= 9; i++) {
            decimalList.add(i / 10f);
        }

    }

    /**
     * Year-month-day picker built once and reused; each opening parses tvDate with DATE_FORMAT and
     * starts at that day, and a chosen day is written back in the same format.
     */
    private void showChooseDateDialog() {

        if (pvTime == null) {
            pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    tvDate.setText(DateUtil.getDateTimeStr(date, DATE_FORMAT));
                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .isCyclic(true)
                    .setLabel("年", "月", "日", "", "", "")
                    .isCenterLabel(false)
                    .build();

        }
        Date selectedDate = DateUtil.getDate(tvDate.getText().toString(), DATE_FORMAT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        pvTime.setDate(calendar);

        pvTime.show();
    }

}
