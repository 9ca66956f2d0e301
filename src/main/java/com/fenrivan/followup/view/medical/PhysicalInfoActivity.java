/*
 * Shows one physical-exam record and the patient it belongs to, using ids passed in the launching
 * Intent. onCreate binds the views and makes the patient header open PatientInfoActivity. It then
 * starts LoadDataTask, which fetches the exam detail by healingId once. LoadPatientDataTask
 * fetches patient basics by dossierId on every onResume, so the header is reloaded each time the
 * screen returns to the front. Each task stores its response in a field (hp4j, pr4j) on the
 * background thread and reads it in onPostExecute on the main thread, where updateUI or
 * refreshPatientUI fills the views.
 */
package com.fenrivan.followup.view.medical;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealDetial4Json;
import com.fenrivan.followup.entity.PatientBasicInfo4Json;
import com.fenrivan.followup.service.DoctorInfoService;
import com.fenrivan.followup.service.HealingService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.view.PatientInfoActivity;

/**
 * 查看体检信息
 */
public class PhysicalInfoActivity extends LoginDoctorFilterActivity {
    /**
     * Exam-detail response; written in LoadDataTask's background step and read in its
     * onPostExecute on the main thread.
     */
    private HealDetial4Json hp4j;
    /**
     * Patient-basics response; written in LoadPatientDataTask's background step and read in its
     * onPostExecute.
     */
    private PatientBasicInfo4Json pr4j;
    private String healingId;
    private String dossierId;
    private String patientId;

    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_patient_age)
    TextView tvPatientAge;
    @BindView(R.id.ll_basic_info)
    LinearLayout llBasicInfo;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_physical_num)
    TextView tvPhysicalNum;
    @BindView(R.id.tv_project)
    TextView tvProject;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_department)
    TextView tvDepartment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_info);
        ButterKnife.bind(this);
        setTitle("查看体检信息");

        // dossierId feeds the patient request, healingId the exam request, and patientId only the
        // header click; a missing extra stays null.
        dossierId = getIntent().getStringExtra("dossierId");
        healingId = getIntent().getStringExtra("healingId");
        patientId = getIntent().getStringExtra("patientId");
        llBasicInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a patient id there is no patient page to open, so the tap is ignored.
                if (TextUtils.isEmpty(patientId)) {
                    return;
                }
                Intent intent = new Intent(PhysicalInfoActivity.this, PatientInfoActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
            }
        });
        // Exam detail is loaded once per creation, while patient data is loaded in onResume, which
        // also runs right after this.
        new LoadDataTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the patient header is fetched from the server
        // again each time, not only at creation.
        new LoadPatientDataTask().execute();
    }

    /**
     * 加载患者信息数据
     */
    public class LoadPatientDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                pr4j = DoctorInfoService.getInstance().getDossierAndExpand(dossierId);
            } catch (Exception e) {
                e.printStackTrace();
                // A thrown exception becomes an unsuccessful response carrying its message, so
                // onPostExecute still has a response to check.
                pr4j = new PatientBasicInfo4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            // Only a successful response refreshes the header; a failure is silent and leaves the
            // earlier values in place.
            if (pr4j.success) {
                refreshPatientUI(pr4j.data);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 展示患者信息UI
     *
     * @param data 患者信息数据
     */
    private void refreshPatientUI(PatientBasicInfo4Json.PatientBasicData data) {
        tvPatientName.setText(data.name);
        // Gender codes: "2" selects the female icon, "1" the male icon, and anything else,
        // including null, the unknown icon.
        if (data.gender != null && data.gender.equals("2")) {
            tvGender.setBackgroundResource(R.drawable.iv_gender_women);
        } else if (data.gender != null && data.gender.equals("1")) {
            tvGender.setBackgroundResource(R.drawable.iv_gender_men);
        } else {
            tvGender.setBackgroundResource(R.drawable.iv_gender_unknown);
        }
        // The raw gender code is kept as the view's tag alongside the icon.
        tvGender.setTag(data.gender);
        // Age is shown only when a birth date is present, for example an age of 35 becomes "35岁";
        // a null or empty date clears the field.
        if (data.birth_date != null && !"".equals(data.birth_date)) {
            int ageByBirthday = CommonlyUsedTools.getAgeByBirthday(data.birth_date);
            tvPatientAge.setText(ageByBirthday + "岁");
        } else {
            tvPatientAge.setText("");
        }
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                hp4j = HealingService.getInstance().findHealingDetail(healingId);
            } catch (Exception e) {
                e.printStackTrace();
                // Same conversion as the patient task: an exception becomes an unsuccessful
                // response whose message is shown below.
                hp4j = new HealDetial4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            // Unlike the patient task, a failed exam load is reported to the user as a toast with
            // the response message.
            if (hp4j.success) {
                updateUI(hp4j.data);
            } else {
                showToast(hp4j.msg);
            }
            super.onPostExecute(result);
        }
    }

    private void updateUI(HealDetial4Json.HealingData data) {
        String name = "";
        // Topic names are joined with commas: ["A", "B"] builds "A,B," and the trailing comma is
        // then cut to give "A,B"; a null or empty list leaves the group text empty.
        if (data.topicNameList != null && !data.topicNameList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < data.topicNameList.size(); i++) {
                builder.append(data.topicNameList.get(i)).append(",");
            }
            name = builder.toString();
            if (!"".equals(name)) {
                //去掉最后一个逗号
                name = name.substring(0, name.length() - 1);
            }
        }
        tvGroup.setText(name);
        // The remaining fields are copied straight from the response into their views.
        tvPhysicalNum.setText(data.regNo);
        tvProject.setText(data.healingName);
        tvDate.setText(data.treatDate);

        tvHospital.setText(data.hosName);
        tvDepartment.setText(data.department);
    }
}
