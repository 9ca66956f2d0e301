/*
 * Shows one report for the record in the "dcId" extra, fetched as a PatInfo through CourseApi.
 * Four values are always appended after the text the layout already holds. Three optional values
 * either get set, or have their value view hidden while the label is passed to ViewUtil to adjust
 * its layout params. The content ScrollView is made visible only once data has arrived.
 */
package com.fenrivan.followup.view.dossier;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.CourseApi;
import com.fenrivan.followup.util.ViewUtil;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

public class PatDetailActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.sv_content)
    ScrollView svContent;
    @BindView(R.id.tv_his_id)
    TextView   tvHisId;
    @BindView(R.id.tv_report_date)
    TextView   tvReportDate;
    @BindView(R.id.tv_spec_name)
    TextView   tvSpecName;
    @BindView(R.id.tv_cli_diagnose)
    TextView   tvCliDiagnose;
    @BindView(R.id.tv_micro_see)
    TextView   tvMicroSee;
    @BindView(R.id.tv_pat_diagnose)
    TextView   tvPatDiagnose;
    @BindView(R.id.tv_immun)
    TextView   tvImmun;
    @BindView(R.id.tv_micro_see_label)
    TextView   tvMicroSeeLabel;
    @BindView(R.id.tv_pat_diagnose_label)
    TextView   tvPatDiagnoseLabel;
    @BindView(R.id.tv_immun_label)
    TextView   tvImmunLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_detail);
        // Binding must follow setContentView so every annotated field refers to a view of this
        // layout.
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        String dcId = getIntent().getStringExtra("dcId");
        setTitle(title);
        CourseApi.getIns().getHisPadInfo(dcId).subscribe(new ProgressSubscriber<PatInfo>(this) {
            @Override
            public void onSuccess(PatInfo data) {
                updateUI(data);
            }
        });
    }

    private void updateUI(PatInfo data) {
        svContent.setVisibility(View.VISIBLE);
        // append keeps the layout's existing text as a prefix, so running updateUI a second time
        // would repeat each value.
        tvHisId.append(data.hisId);

        tvReportDate.append(data.reportDate);

        tvSpecName.append(data.specName);
        tvCliDiagnose.append(data.cliDiagnose);
        // An empty or null value hides only the value view. The label stays visible, and its
        // LinearLayout params are adjusted by ViewUtil.
        if (TextUtils.isEmpty(data.microSee)){
            tvMicroSee.setVisibility(View.GONE);
            ViewUtil.setTextViewLinearLayoutParams(tvMicroSeeLabel);
        }else {
            tvMicroSee.setText(data.microSee);
        }

        if (TextUtils.isEmpty(data.patDiagnose)){
            tvPatDiagnose.setVisibility(View.GONE);
            ViewUtil.setTextViewLinearLayoutParams(tvPatDiagnoseLabel);
        }else {
            tvPatDiagnose.setText(data.patDiagnose);

        }
        // Same rule as the two sections above, applied to the immun value and its label.
        if (TextUtils.isEmpty(data.immun)){
            tvImmun.setVisibility(View.GONE);
            ViewUtil.setTextViewLinearLayoutParams(tvImmunLabel);
        }else {
            tvImmun.setText(data.immun);
        }


    }
}
