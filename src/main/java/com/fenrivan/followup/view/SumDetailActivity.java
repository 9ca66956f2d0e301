/*
 * Shows one summary record. It requests the record by the "dcId" extra through ZzkService with a
 * progress subscriber, then reveals the scroll view and fills the summary and audit fields.
 * ButterKnife binds the views in onCreate and clears them in onDestroy; the destroyed flag keeps a
 * response that arrives afterwards from touching the cleared fields.
 */
package com.fenrivan.followup.view;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.dossier.SumInfo;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

public class SumDetailActivity extends LoginDoctorFilterActivity {
    ScrollView svContent;
    TextView tvSummaryContent;
    TextView tvSummaryDoctor;
    TextView tvAuditDoctor;
    TextView tvSummaryDate;
    TextView tvAuditDate;
    private Unbinder unbinder;
    /**
     * Set first thing in onDestroy and read in onSuccess.
     */
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        // Bindings are cleared after super.onDestroy. A late onSuccess skips the now null
        // views.
        unbinder.unbind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sum_detail);
        unbinder = ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        String dcId = getIntent().getStringExtra("dcId");
        setTitle(title);
        ZzkService.getInstance().getSumInfo(dcId).subscribe(new ProgressSubscriber<SumInfo>(SumDetailActivity.this) {
            @Override
            public void onSuccess(SumInfo sumInfo) {
                if (destroyed) {
                    return;
                }
                updateUI(sumInfo);
            }
        });
    }

    private void updateUI(SumInfo sumInfo) {
        // The scroll view is shown only after data arrives.
        svContent.setVisibility(View.VISIBLE);
        // examSummary is rendered as HTML markup.
        tvSummaryContent.setText(Html.fromHtml(sumInfo.examSummary));
        // append adds to the layout's existing text, so each value follows whatever label text the
        // view starts with.
        tvSummaryDoctor.append(sumInfo.summaryDoctor);
        tvSummaryDate.append(sumInfo.summaryDate);
        tvAuditDoctor.append(sumInfo.auditDoctor);
        tvAuditDate.append(sumInfo.auditDate);
    }
}
