/*
 * Opens a detail screen for one record identified by the "dcId" intent extra, requests that record
 * through ZzkService and fills six text fields once the response arrives. The content ScrollView
 * is made visible only inside updateUI. Any field whose source text is empty is hidden instead of
 * shown blank, so the layout closes up around missing values.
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
import com.fenrivan.followup.entity.dossier.EmrInfo;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

public class EmrDetailActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.tv_result)
    TextView  tvResult;
    @BindView(R.id.tv_date )
    TextView  tvDate;
    @BindView(R.id.tv_register_type)
    TextView  tvRegisterType;
    @BindView(R.id.tv_treat_type)
    TextView  tvTreatType;
    @BindView(R.id.tv_treatments)
    TextView  tvTreatments;
    @BindView(R.id.tv_change_type)
    TextView  tvChangeType;
    @BindView(R.id.sv_content)
    ScrollView svContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emr_detail);
        // Binding must follow setContentView so the annotated fields resolve against the inflated
        // layout; updateUI depends on them being non-null.
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        String dcId = getIntent().getStringExtra("dcId");
        setTitle(title);

        // The result arrives asynchronously in onSuccess; the identifier is forwarded as received,
        // even if the extra was absent, and no view is touched until the callback runs.
        ZzkService.getInstance().getEmrInfo(dcId).subscribe(new ProgressSubscriber<EmrInfo>(this) {
            @Override
            public void onSuccess(EmrInfo data) {
                updateUI(data);
            }
        });
    }

    private void updateUI(EmrInfo data) {
        // Each field below follows one rule: TextUtils.isEmpty treats null and "" alike, and
        // either one sets the view to GONE, otherwise the text replaces the layout's text. For
        // example, a null treatment plan hides tvTreatments while the other five still show.
        svContent.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(data.getEmrDiagResult())){
            tvResult.setVisibility(View.GONE);
        }else {
            tvResult.setText(data.getEmrDiagResult());
        }
        if (TextUtils.isEmpty(data.getEmrDiagRegDate())){
            tvDate.setVisibility(View.GONE);
        }else {
            tvDate.setText(data.getEmrDiagRegDate());
        }
        if (TextUtils.isEmpty(data.getEmrPatRegType())){
            tvRegisterType.setVisibility(View.GONE);
        }else {
            tvRegisterType.setText(data.getEmrPatRegType());
        }
        if (TextUtils.isEmpty(data.getEmrTreatType())){
            tvTreatType.setVisibility(View.GONE);
        }else {
            tvTreatType.setText(data.getEmrTreatType());
        }
        if (TextUtils.isEmpty(data.getEmrTreatPlan())){
            tvTreatments.setVisibility(View.GONE);
        }else {
            tvTreatments.setText(data.getEmrTreatPlan());
        }
        if (TextUtils.isEmpty(data.getEmrExTreatPlan())){
            tvChangeType.setVisibility(View.GONE);
        }else {
            tvChangeType.setText(data.getEmrExTreatPlan());
        }
    }

}
