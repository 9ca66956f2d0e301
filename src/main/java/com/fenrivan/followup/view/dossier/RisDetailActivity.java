/*
 * Shows an examination report for the record in the "dcId" extra, fetched through ZzkService and
 * drawn with native views in a ScrollView. When a non-empty "url" extra is present, two top
 * buttons switch between that native view and a web page loaded from the url. The url and webView
 * fields are shared by onCreate, onClick and onBackPressed. The web view is built on the first
 * image click and then reused, and back presses step through its history before leaving the
 * screen.
 */
package com.fenrivan.followup.view.dossier;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.dossier.RisInfo;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;
import com.just.library.AgentWeb;

public class RisDetailActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.tv_title)
    TextView   tvTitle;
    @BindView(R.id.tv_check_date)
    TextView   tvCheckDate;
    @BindView(R.id.tv_report_date)
    TextView   tvReportDate;
    @BindView(R.id.tv_exam_desc)
    TextView   tvExamDesc;
    @BindView(R.id.tv_result)
    TextView   tvResult;
    @BindView(R.id.tv_remark)
    TextView   tvRemark;
    @BindView(R.id.tv_see_desc)
    TextView   tvSeeDesc;
    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.ll_top_buttons)
    LinearLayout llTopButtons;
    @BindView(R.id.tv_report)
    TextView   tvReport;
    @BindView(R.id.tv_image)
    TextView   tvImage;

    private WebView webView;
    private String  url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ris_detail);
        ButterKnife.bind(this);
        // The title is a fixed string here, not taken from the intent as the other detail screens
        // do.
        setTitle("检查报告详情");
        String dcId = getIntent().getStringExtra("dcId");
        url = getIntent().getStringExtra("url");
        // The buttons are shown only for a non-empty url; otherwise they keep their layout
        // visibility, and the image tab, the only place the web view is created, can be reached
        // only through them.
        if (!TextUtils.isEmpty(url)) {
            llTopButtons.setVisibility(View.VISIBLE);
        }
        ZzkService.getInstance().getRisInfo(dcId).subscribe(new ProgressSubscriber<RisInfo>(this) {
            @Override
            public void onSuccess(RisInfo data) {
                // With null data nothing is filled in, and the content view keeps its layout
                // visibility.
                if (data != null) {
                    // 开始加载详情数据,显示方式为原生控件
                    svContent.setVisibility(View.VISIBLE);
                    tvTitle.setText(data.getOrdRisName());
                    // The label prefix is always written, so a null date shows as the label
                    // followed by "null".
                    tvCheckDate.setText("检查日期:" + data.getOrdRisDate());
                    tvReportDate.setText("报告日期:" + data.getReportDate());
                    // The four optional sections below are hidden when their text is null or
                    // empty, and shown with the text otherwise.
                    String examDescEx = data.getExamDescEx();
                    if (TextUtils.isEmpty(examDescEx)) {
                        tvExamDesc.setVisibility(View.GONE);
                    } else {
                        tvExamDesc.setText(examDescEx);
                    }
                    String resultDescEx = data.getResultDescEx();
                    if (TextUtils.isEmpty(resultDescEx)) {
                        tvResult.setVisibility(View.GONE);
                    } else {
                        tvResult.setText(resultDescEx);
                    }
                    String memoEx = data.getMemoEx();
                    if (TextUtils.isEmpty(memoEx)) {
                        tvRemark.setVisibility(View.GONE);
                    } else {
                        tvRemark.setText(memoEx);
                    }
                    String seeDescEx = data.getSeeDescEx();
                    if (TextUtils.isEmpty(seeDescEx)) {
                        tvSeeDesc.setVisibility(View.GONE);
                    } else {
                        tvSeeDesc.setText(seeDescEx);
                    }

                }
            }
        });
    }

    @OnClick({R.id.tv_report , R.id.tv_image})
    public void onClick(View view) {
        // The disabled button marks the tab being shown, so it cannot be clicked again until the
        // other tab is chosen.
        switch (view.getId()) {
            case R.id.tv_report:
                // 切换结果报告单视图
                tvReport.setEnabled(false);
                tvImage.setEnabled(true);
                svContent.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                break;
            case R.id.tv_image:
                // Built only once: the builder attaches a web view to llRoot with -1 by -1 params,
                // which is MATCH_PARENT in both directions, hides its progress bar and loads url.
                // get() returns the underlying WebView, which is kept so later clicks only toggle
                // visibility and do not reload the page.
                if (webView == null){
                    webView = AgentWeb.with(this)
                            .setAgentWebParent(llRoot, new LinearLayout.LayoutParams(-1, -1))
                            .closeProgressBar()
                            .createAgentWeb()
                            .ready()
                            .go(url)
                            .getWebCreator()
                            .get();
                }
                // Mirror of the report case: the image button is disabled and the web view
                // replaces the ScrollView.
                tvReport.setEnabled(true);
                tvImage.setEnabled(false);
                svContent.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // The check does not look at visibility, so back steps through web history whenever a web
        // view exists and has history, even while the native report is showing. Otherwise the
        // default back handling runs.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
