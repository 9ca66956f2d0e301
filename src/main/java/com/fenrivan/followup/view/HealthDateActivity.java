/*
 * Shows a chart of one patient's health measurements. onCreate reads the plan, user, type flag and
 * execution date from the intent, builds a HealthData query and starts LoadDataTask. When records
 * come back they are appended to mListData and a local asset page is loaded. When that page
 * finishes loading, the WebViewClient turns the records into JSON-style array text and calls the
 * page's setChartData through a javascript: URL. Type flag "9" charts weight and height, "8"
 * steps, and "7" blood pressure, and the latest record is shown in tv_last_record. The page is
 * loaded only after mListData is filled, so onPageFinished always sees the data.
 */
package com.fenrivan.followup.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealthData;
import com.fenrivan.followup.entity.HealthData4Json;
import com.fenrivan.followup.service.dossier.DossierService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HealthDateActivity extends LoginDoctorFilterActivity {


    /**
     * Query object filled in initData and read by the background task.
     */
    private HealthData healthData;
    private String planExecDate;
    private String planId;
    private String userId;
    private String typeFlag;
    private WebView mWebView;
    /**
     * Created in initData before the task starts, and appended to only in onPostExecute on the UI
     * thread.
     */
    private List<HealthData4Json.DataEntity> mListData;
    TextView tv_last_record;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_date);
        setTitle("健康监测数据");
        planId = getIntent().getStringExtra("planId");
        userId = getIntent().getStringExtra("userId");
        typeFlag = getIntent().getStringExtra("typeFlag");
        planExecDate = getIntent().getStringExtra("planExecDate");
        // initView must run first because both the task's onPostExecute and the page client use
        // mWebView.
        initView();
        initData();
    }

    private void initData() {
        mListData = new ArrayList<>();
        healthData = new HealthData();
        healthData.planId = planId;
        healthData.userId = userId;
        healthData.flag = typeFlag;
        healthData.planExecDate = planExecDate;
        new LoadDataTask().execute();
    }

    private void initView() {
        tv_last_record = (TextView)findViewById(R.id.tv_last_record);
        mWebView = (WebView) findViewById(R.id.web_view);
        initWebView();
    }

    private void initWebView() {
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);//设置是否使用WebView推荐使用的窗口，默认为false
        mWebView.getSettings().setAllowFileAccess(true); // 设置可以访问文件
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        mWebView.getSettings().setBuiltInZoomControls(false); // 关闭内置缩放控件
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Keeps link navigation inside this WebView: the url is loaded in the same view and true
        // is returned, so no other app is opened.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(mListData.size() == 0){
                    ToastUtils.showToast(HealthDateActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                }else if("9".equals(typeFlag)){
                    if(mListData.size()>0) {
                        tv_last_record.setVisibility(View.VISIBLE);
                        // Shows the weight and height of the last record in the list, for example
                        // "65kg/170cm".
                        tv_last_record.setText(mListData.get(mListData.size() -1).weight + "kg/" + mListData.get(mListData.size() -1).height + "cm");
                    }
                    String x_data = "[";
                    for (int i = 0; i < mListData.size(); i++) {
                        // Each x label is measur_date plus the part of create_time after its first
                        // space. For example, a create_time of the form "<date> 08:30:00"
                        // contributes "08:30:00".
                        x_data += "\""+mListData.get(i).measur_date+" " + mListData.get(i).create_time.split(" ")[1] + "\",";
                    }
                    // Removes the trailing comma before closing the array, so two records give
                    // ["a","b"]. The list is known to be non-empty here because size 0 was handled
                    // above.
                    x_data = x_data.substring(0,x_data.length()-1);
                    x_data += "]";
                    String series_weight = "[";

                    for (int i = 0; i < mListData.size(); i++) {
                        series_weight += "\"" + mListData.get(i).weight + "\",";
                    }
                    series_weight = series_weight.substring(0, series_weight.length()-1);
                    series_weight += "]";

                    String series_height = "[";
                    for (int i = 0; i < mListData.size(); i++) {
                        series_height += "\"" + mListData.get(i).height + "\",";
                    }
                    series_height = series_height.substring(0, series_height.length() - 1);
                    series_height += "]";
                    // One inner array per chart line, in the same order as the legend names weight
                    // then height.
                    String series = "["+series_weight+","+series_height+"]";
                    // Passes, in order, the title, the unit, the legend names, the x labels, the
                    // series and a fixed range array, each as single-quoted text, followed by a
                    // literal 0.
                    String mUrl = "javascript:setChartData('体重/身高','kg/cm','[\"体重\",\"身高\"]'"
                            + ",'" + x_data
                            + "','" + series
                            + "','[[0,10000],[18.5,23.9]]',0)";
                    mWebView.loadUrl(mUrl);
                }else if("8".equals(typeFlag)){
                    if(mListData.size()>0) {
                        tv_last_record.setVisibility(View.VISIBLE);
                        // Only one series here, so the outer array wraps a single step list.
                        tv_last_record.setText((mListData.get(mListData.size() -1).step+ "步"));
                    }
                    String x_data = "[";
                    for (int i = 0; i < mListData.size(); i++) {
                        x_data += "\""+mListData.get(i).measur_date+" " + mListData.get(i).create_time.split(" ")[1]  + "\",";
                    }
                    x_data = x_data.substring(0,x_data.length()-1);
                    x_data += "]";


                    String series_step = "[";
                    for (int i = 0; i < mListData.size(); i++) {
                        series_step += "\"" + mListData.get(i).step + "\",";
                    }
                    series_step = series_step.substring(0, series_step.length()-1);
                    series_step += "]";

                    String series = "["+series_step+"]";
                    String mUrl = "javascript:setChartData('运动','步','[\"时间\"]'"
                            + ",'" + x_data
                            + "','" + series
                            + "','[[0,100000]]',0)";
                    mWebView.loadUrl(mUrl);
                }else if("7".equals(typeFlag)){
                    if(mListData.size()>0) {
                        tv_last_record.setVisibility(View.VISIBLE);
                        tv_last_record.setText(mListData.get(mListData.size() -1).high_pressure + "/" + mListData.get(mListData.size() -1).low_pressure);
                    }
                    String x_data = "[";
                    for (int i = 0; i < mListData.size(); i++) {
                        // Blood-pressure labels use measur_hour with ":00" appended instead of
                        // create_time, so an hour of 8 gives "<measur_date> 8:00".
                        x_data += "\""+mListData.get(i).measur_date+" " + mListData.get(i).measur_hour  + ":00\",";
                    }
                    x_data = x_data.substring(0,x_data.length()-1);
                    x_data += "]";
                    String series_level = "[";
                    for (int i = 0; i < mListData.size(); i++) {
                        series_level += "\"" + mListData.get(i).high_pressure + "\",";
                    }
                    series_level = series_level.substring(0, series_level.length()-1);
                    series_level += "]";

                    String series_water = "[";
                    for (int i = 0; i < mListData.size(); i++) {
                        series_water += "\"" + mListData.get(i).low_pressure + "\",";
                    }
                    series_water = series_water.substring(0, series_water.length() - 1);
                    series_water += "]";
                    // High pressure first, then low, matching the legend order passed below.
                    String series = "["+series_level+","+series_water+"]";
                    String mUrl = "javascript:setChartData('高压/低压','mmHg','[\"高压\",\"低压\"]'"
                            + ",'" + x_data
                            + "','" + series
                            + "','[[60,80],[90,120]]',0)";
                    mWebView.loadUrl(mUrl);
                }
            }

        });
    }
    /**
     * Fetches the records off the UI thread and hands them to the UI in onPostExecute.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        private HealthData4Json hd;

        @Override
        protected Void doInBackground(Void... voids) {
            // Any exception is swallowed, which leaves hd null; onPostExecute treats that the same
            // as an empty result.
            try {
                hd = DossierService.getInstance().getHealthData(healthData);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Closes the shared progress dialog whether or not data arrived.
            DialogUtil.dismissProgress();
            if(hd != null && hd.data!=null && hd.data.size()>0) {
                mListData.addAll(hd.data);
                // Loading the page triggers onPageFinished above, which is where the chart is
                // actually drawn.
                mWebView.loadUrl("file:///android_asset/index.html");
            }else{
                showToast("暂无数据");
            }
        }
    }

}
