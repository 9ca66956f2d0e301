package com.fenrivan.followup.view.dossier;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.dossier.LisInfo;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

/**
 * 检验报告：按病程 id（"dcId"）取回一份检验的名称、日期与结果
 */
public class LisDetailActivity extends LoginDoctorFilterActivity {

    @Override
    protected void initViewAndDate() {
        setContentView(R.layout.activity_report_detail);
        setTitle("检验报告");
        ZzkService.getInstance().getLisInfo(getIntent().getStringExtra("dcId"))
                .subscribe(new ProgressSubscriber<LisInfo>(this) {
                    @Override
                    public void onSuccess(LisInfo data) {
                        showReport(LisDetailActivity.this, data.lisName, data.lisDate, data.lisResult);
                    }
                });
    }

    /**
     * 填写报告页（activity_report_detail）；空的一项不显示
     */
    static void showReport(Activity activity, String name, String date, String result) {
        activity.findViewById(R.id.sv_report).setVisibility(View.VISIBLE);
        setOrHide((TextView) activity.findViewById(R.id.tv_report_name), name);
        setOrHide((TextView) activity.findViewById(R.id.tv_report_date), date);
        setOrHide((TextView) activity.findViewById(R.id.tv_report_result), result);
    }

    private static void setOrHide(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(text);
        }
    }
}
