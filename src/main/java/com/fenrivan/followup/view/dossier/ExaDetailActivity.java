package com.fenrivan.followup.view.dossier;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.dossier.ExaInfo;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

/**
 * 检查报告：按病程 id（"dcId"）取回一份检查的名称、日期与结果
 */
public class ExaDetailActivity extends LoginDoctorFilterActivity {

    @Override
    protected void initViewAndDate() {
        setContentView(R.layout.activity_report_detail);
        setTitle("检查报告");
        ZzkService.getInstance().getExaInfo(getIntent().getStringExtra("dcId"))
                .subscribe(new ProgressSubscriber<ExaInfo>(this) {
                    @Override
                    public void onSuccess(ExaInfo data) {
                        LisDetailActivity.showReport(ExaDetailActivity.this, data.examName, data.examDate, data.examResult);
                    }
                });
    }
}
