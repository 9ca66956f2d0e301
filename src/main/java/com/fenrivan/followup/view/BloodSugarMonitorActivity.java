/*
 * Shows a blood sugar monitoring web page inside an AgentWeb view and passes it the patient, plan,
 * doctor and writer values through a JavaScript call once the page has loaded. The intent extras
 * pick the page: with writer "1" and from not "own" it loads the single-entry page and shows a
 * button that reopens this activity with from set to "own". Every other case loads the list page.
 * The web client also closes the activity when a requested URL contains "close".
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.util.StringUtils;
import com.just.library.AgentWeb;

/**
 * 血糖监测页面
 */

public class BloodSugarMonitorActivity extends LoginDoctorFilterActivity {

    LinearLayout llRoot;
    private AgentWeb agentWeb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar_monitor);
        setTitle("血糖监测");
        ButterKnife.bind(this);

        String from = getIntent().getStringExtra("from");
        String planId = getIntent().getStringExtra("planId");
        String userId = getIntent().getStringExtra("userId");
        String writer = getIntent().getStringExtra("writer");
        String planExecDate = getIntent().getStringExtra("planExecDate");


        // The list page is the default; only the branch below switches to the single-entry page.
        String url = "http://followup.example/mhealthApi/apphtm/cgm/sugarObserveList.html";
        if ("1".equals(writer)) {
            if ("own".equals(from)) {
                tv_rightImage.setVisibility(View.GONE);
            } else {
                url = "http://followup.example/mhealthApi/apphtm/cgm/sugarObserve.html";
                tv_rightImage.setVisibility(View.VISIBLE);
                tv_rightImage.setText("查看全部");
                tv_rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BloodSugarMonitorActivity.class);
                        // The same ids are copied so the new activity shows the same plan, with
                        // from forced to "own" so it loads the list page and hides this button.
                        intent.putExtra("writer", writer);
                        intent.putExtra("from", "own");
                        intent.putExtra("userId", userId);
                        intent.putExtra("planId", planId);
                        intent.putExtra("planExecDate", planExecDate);
                        startActivity(intent);
                    }
                });
            }
        }

        agentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(llRoot, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // A URL without "List" gets four arguments; the list page also gets the
                        // plan execution date, keeping only the text before its first space.
                        if (!url.contains("List")) {
                            agentWeb.getJsEntraceAccess().quickCallJs("initData", userId, planId, getCurrDoctorICare().doctor_id, writer);

                        } else {
                            agentWeb.getJsEntraceAccess().quickCallJs("initData", userId, planId, getCurrDoctorICare().doctor_id, writer, StringUtils.doNullString(planExecDate).split(" ")[0]);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true for every URL stops the WebView from following any
                        // navigation itself; a URL containing "close" also ends the activity.
                        if (url.contains("close")) {
                            finish();
                        }
                        return true;
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);

    }
}
