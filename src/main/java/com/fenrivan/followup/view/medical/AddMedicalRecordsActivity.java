/*
 * Screen for adding a new visit record to one patient dossier or editing an existing one; the
 * "isChecked" extra equal to "add" selects add mode. On create it asks the server which optional
 * fields to show, and only after that answer arrives does edit mode load the saved visit and fill
 * the form. A separate task loads the groups already linked to the visit into listTopic. Each
 * resume reloads the patient header and pr4j, which the group picker needs. Saving copies every
 * input into a SaveHealingInfo, adds the loaded record's identity fields (edit) or team and
 * creator defaults (add), posts it on a background thread, and closes on success.
 */
package com.fenrivan.followup.view.medical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealDetial4Json;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.PatientBasicInfo4Json;
import com.fenrivan.followup.entity.PatientBasicTemplate4Json;
import com.fenrivan.followup.entity.SaveHealingInfo;
import com.fenrivan.followup.entity.Topic4Json1;
import com.fenrivan.followup.service.DoctorInfoService;
import com.fenrivan.followup.service.HealingService;
import com.fenrivan.followup.service.dossier.ArticleService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.view.PatientInfoActivity;
import com.fenrivan.followup.view.dialog.InGroupDialog;
import com.fenrivan.followup.view.speech.SpeechRecognizerFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddMedicalRecordsActivity extends LoginDoctorFilterActivity {
    /**
     * Patient dossier id from the intent. It is passed as patientId to PatientInfoActivity, used
     * to load the patient, and sent on save unless an edit replaces it with the loaded record's
     * value.
     */
    public String dossierId;
    /**
     * Visit id from the intent; it drives the topic query and the detail load, and is handed to
     * InGroupDialog. Add mode does not clear it, so a non-empty value there still starts
     * LoadTopicDataTask.
     */
    String healingId;
    /**
     * Mode marker from the "isChecked" extra: exactly "add" means a new record, and any other
     * value, null included, means edit.
     */
    String flag;
    /**
     * Loaded record in edit mode; null until LoadDataTask succeeds and always null in add mode.
     * Whether it is set picks the edit or add branch in saveHealingInfo.
     */
    public HealDetial4Json.HealingData healings = null;
    /**
     * Raw detail response. An exception is stored as a failed response carrying the error text, so
     * onPostExecute reads a response object rather than an unset field.
     */
    HealDetial4Json hp4j = null;
    /**
     * Patient response from the latest LoadPatientDataTask, replaced on every resume.
     */
    private PatientBasicInfo4Json pr4j;
    private EditText et_diagnose, et_basic_ill, et_dire_doctor, et_department, et_medical_card_no, et_wristband_no, et_regist_num, et_treat_project, et_in_hos_no;
    EditText et_healing_other_info, et_remark;
    private TextView tv_group, tv_choose_jzrq, tv_choose_ssrq, tv_choose_cyrq, tv_hospital, tv_patient_name, tv_patient_age, tv_reg_num, tv_healing_other_info, tvLastMensesDate, tv_in_hos_date, tv_bed_no;
    private TextView tv_gender;
    private MyApplication mApp;
    private LinearLayout ll_last_menses_date, ll_regist_num, ll_medical_card_no, ll_wristband_no, ll_healing_other_info, ll_in_hos_date, ll_in_hos_no, ll_bed_no;
    /**
     * Topic ids sent as topicIds on save. LoadTopicDataTask appends the visit's related ids to it;
     * the group dialog callback replaces the whole list with its selection.
     */
    private List<String> listTopic = new ArrayList<String>();
    /**
     * Topic query result written by LoadTopicDataTask. Inside LoadOtherInfoDataTask a field with
     * the same name shadows it, so the two never share a value.
     */
    private Topic4Json1 r4j;
    /**
     * Passed to startActivityForResult when the hospital search is opened.
     */
    private static final int REQUEST_CODE_HOS = 3;//查询医院的requestCode

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_medical_records_add);
        Intent intent = getIntent();
        dossierId = intent.getStringExtra("dossierId");
        healingId = intent.getStringExtra("healingId");
        flag = intent.getStringExtra("isChecked");
        if ("add".equals(flag))
            setTitle("添加就诊记录");
        else
            setTitle("编辑就诊信息");
        // mApp must be set before the tasks start, because they read the current doctor and team
        // from it.
        mApp = (MyApplication) getApplication();
        // Views are bound before any task is started, so each task's onPostExecute finds them
        // ready.
        initView();
        /**
         *  基本信息栏是否显示的查询
         */
        new LoadOtherInfoDataTask().execute();

        /**
         * 分组信息初始化
         */
        if (!TextUtils.isEmpty(healingId))
            new LoadTopicDataTask().execute(healingId);

    }

    /**
     * Binds views and listeners, then fills department, doctor and hospital from the logged-in
     * user mUser. In edit mode initUi later overwrites them with the saved values.
     */
    private void initView() {
        ((LinearLayout) findViewById(R.id.ll_basic_info)).setOnClickListener(new View.OnClickListener() {
            // 点击跳转个人信息
            @Override
            public void onClick(View v) {
                // Opens the patient profile for this dossier; onResume reloads the header when the
                // user comes back.
                Intent intent = new Intent(AddMedicalRecordsActivity.this, PatientInfoActivity.class);
                intent.putExtra("patientId", dossierId);
                AddMedicalRecordsActivity.this.startActivity(intent);
            }
        });
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
        tv_patient_age = (TextView) findViewById(R.id.tv_patient_age);
        ll_regist_num = (LinearLayout) findViewById(R.id.ll_regist_num);
        tv_reg_num = (TextView) findViewById(R.id.tv_reg_num);
        tv_healing_other_info = (TextView) findViewById(R.id.tv_healing_other_info);
        ll_medical_card_no = (LinearLayout) findViewById(R.id.ll_medical_card_no);
        ll_wristband_no = (LinearLayout) findViewById(R.id.ll_wristband_no);
        ll_last_menses_date = (LinearLayout) findViewById(R.id.ll_last_menses_date);
        ll_healing_other_info = (LinearLayout) findViewById(R.id.ll_healing_other_info);
        ll_bed_no = (LinearLayout) findViewById(R.id.ll_bed_no);
        tv_bed_no = (TextView) findViewById(R.id.tv_bed_no);
        et_medical_card_no = (EditText) findViewById(R.id.et_medical_card_no);
        et_wristband_no = (EditText) findViewById(R.id.et_wristband_no);
        et_healing_other_info = (EditText) findViewById(R.id.et_healing_other_info);
        ll_in_hos_no = (LinearLayout) findViewById(R.id.ll_in_hos_no);
        ll_in_hos_date = (LinearLayout) findViewById(R.id.ll_in_hos_date);
        et_in_hos_no = (EditText) findViewById(R.id.et_in_hos_no);
        tv_in_hos_date = (TextView) findViewById(R.id.tv_in_hos_date);
        et_remark = (EditText) findViewById(R.id.et_remark);
        tv_group = (TextView) findViewById(R.id.tv_group);
        et_regist_num = (EditText) findViewById(R.id.et_regist_num);
        et_dire_doctor = (EditText) findViewById(R.id.et_dire_doctor);
        et_department = (EditText) findViewById(R.id.et_department);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        et_diagnose = (EditText) findViewById(R.id.et_diagnose);
        et_treat_project = (EditText) findViewById(R.id.et_treat_project);
        tv_choose_jzrq = (TextView) findViewById(R.id.tv_choose_jzrq);
        tv_choose_ssrq = (TextView) findViewById(R.id.tv_choose_ssrq);
        tv_choose_cyrq = (TextView) findViewById(R.id.tv_choose_cyrq);
        tvLastMensesDate = (TextView) findViewById(R.id.tv_last_menses_date);
        /**
         * 就诊日期当前系统日期,可修改
         */
        if ("add".equals(flag)) {
            // A new record defaults the visit date to the device's current date as yyyy-MM-dd;
            // edit mode leaves it for initUi to fill.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = sdf.format(new Date(System.currentTimeMillis()));
            tv_choose_jzrq.setText(currentDate);
        }
        tv_choose_jzrq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The visit, surgery and discharge dates all use allDateAutoSetTextView, while the
                // last menstrual date below uses beforeTodayAutoSetTextView instead.
                DateDialogUtil.allDateAutoSetTextView(AddMedicalRecordsActivity.this, tv_choose_jzrq);
            }
        });

        tv_choose_ssrq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateDialogUtil.allDateAutoSetTextView(AddMedicalRecordsActivity.this, tv_choose_ssrq);
            }
        });

        tv_choose_cyrq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateDialogUtil.allDateAutoSetTextView(AddMedicalRecordsActivity.this, tv_choose_cyrq);
            }
        });
        tvLastMensesDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialogUtil.beforeTodayAutoSetTextView(AddMedicalRecordsActivity.this, tvLastMensesDate);
            }
        });

        et_basic_ill = (EditText) findViewById(R.id.et_basic_ill);
        ImageView iv_choose_librar = (ImageView) findViewById(R.id.tv_zyzd_button);
        final ImageView iv_choose_library_illness = (ImageView) findViewById(R.id.tv_basic_ill_button);


        iv_choose_librar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both voice buttons open speech input that writes into the field given: the
                // diagnosis here and the base illness below.
                showRecordDialogByVersion(et_diagnose);

            }
        });

        iv_choose_library_illness.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showRecordDialogByVersion(et_basic_ill);
            }
        });
        /**
         * 查询医院
         */
        tv_hospital.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddMedicalRecordsActivity.this, QueryListHospitalActivity.class);
                // The chosen hospital comes back through onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_HOS);
            }
        });

        /**
         * 指定分组(归类)
         */
        tv_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pr4j is filled by LoadPatientDataTask from onResume; a tap before it has
                // loaded does nothing. A patient with no phone number is sent to
                // PatientInfoActivity; on return, onResume reloads pr4j so the new number is seen.
                if (pr4j == null || pr4j.data == null) {
                    return;
                }
                if (Validator.isBlank(pr4j.data.telephone)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(AddMedicalRecordsActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("手机号填写不正确,请先完善手机号信息");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(AddMedicalRecordsActivity.this, PatientInfoActivity.class);
                            intent.putExtra("patientId", dossierId);
                            AddMedicalRecordsActivity.this.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                    return;
                }
                // Reached only with a loaded patient who has a phone number. The dialog receives
                // healingId, and its callback reports the groups the user picked.
                new InGroupDialog(AddMedicalRecordsActivity.this, healingId, new InGroupDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(List<KeyValue> list) {
                        // Builds a new listTopic and joins the names with commas, then cuts the
                        // trailing comma: groups A and B give "A,B," and then "A,B". An empty
                        // selection leaves both the text and the list empty.
                        StringBuilder sb = new StringBuilder();
                        listTopic = new ArrayList<String>();
                        for (int i = 0; i < list.size(); i++) {
                            sb.append(list.get(i).name);
                            sb.append(",");
                            listTopic.add(list.get(i).id);
                        }

                        if (!"".equals(sb.toString())) {
                            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                        }
                        tv_group.setText(sb.toString());
                    }
                }).show();

            }
        });
        // Defaults from the logged-in doctor; kept in add mode and overwritten by initUi when
        // editing.
        et_department.setText(mUser.department_name);
        et_dire_doctor.setText(mUser.name);
        tv_hospital.setText(mUser.hos_name);
        // The tag, not the text, holds the hospital id that saveHealingInfo sends.
        tv_hospital.setTag(mUser.hospital_id);
        // 右上角保存按钮
        tv_rightImage.setText("保存");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap builds and sends the whole record again from the current form.
                saveHealingInfo();
            }
        });

    }

    /**
     * On Android 6.0 (M) and above, the request goes through the permissions dispatcher's
     * showRecordDialogWithCheck. On older releases CommonlyUsedTools.isVoicePermission decides,
     * and a refusal only shows a toast asking the user to enable the recording permission by hand.
     */
    private void showRecordDialogByVersion(EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AddMedicalRecordsActivityPermissionsDispatcher.showRecordDialogWithCheck(this, editText);
        } else {
            if (CommonlyUsedTools.isVoicePermission()) {
                showRecordDialog(editText);
            } else {
                showToast("请手动到权限管理中打开录音权限，否则无法正常使用该功能");
            }
        }
    }

    public void showRecordDialog(EditText editText) {
        // The speech fragment is built with the target EditText and shown through the activity's
        // fragment manager.
        SpeechRecognizerFragment fragment = new SpeechRecognizerFragment(editText);
        fragment.show(getFragmentManager(), null);
    }

    /**
     * 保存就诊记录
     */
    private void saveHealingInfo() {
        // An edit saves only once the record has loaded; saving it as new would add a second one.
        if (healings == null && !"add".equals(flag)) {
            showToast("就诊信息尚未加载，无法保存");
            return;
        }
        // Every field is read from the form even if its row is hidden, so hidden rows send
        // whatever text they hold.
        final SaveHealingInfo healing = new SaveHealingInfo();
        final String hName = et_treat_project.getText().toString();
        final String jDate = tv_choose_jzrq.getText().toString();
        final String sDate = tv_choose_ssrq.getText().toString();
        final String cDate = tv_choose_cyrq.getText().toString();
        final String lastMensesDate = tvLastMensesDate.getText().toString();
        healing.topicIds = listTopic;
        final String doctor = et_dire_doctor.getText().toString();
        final String dViagnose = et_diagnose.getText().toString();
        final String disease = et_basic_ill.getText().toString();
        // Hospital id from the tag, which is set by the user defaults, by initUi, or by the
        // hospital search result.
        healing.hospital = tv_hospital.getTag().toString();
        healing.regNo = et_regist_num.getText().toString();
        healing.healingcardNo = et_medical_card_no.getText().toString();
        healing.wristbandNo = et_wristband_no.getText().toString();
        healing.healingOtherInfo = et_healing_other_info.getText().toString();
        healing.remark = et_remark.getText().toString();
        // Only the inpatient number is trimmed; all other texts are sent exactly as typed.
        healing.inHosNo = et_in_hos_no.getText().toString().trim();
        healing.inHosDate = tv_in_hos_date.getText().toString();
        healing.dossierId = dossierId;
        healing.healingName = hName;
        healing.treatDate = jDate;
        healing.surgeDate = sDate;
        healing.leaveDate = cDate;
        healing.lastMenstDate = lastMensesDate;
        healing.healingDoctor = doctor;
        healing.diagnose = dViagnose;
        healing.baseDisease = disease;
        // dateType is always sent as "1", and dossierType starts empty until one of the branches
        // below sets it.
        healing.dateType = "1";   // 默认为1
        healing.dossierType = "";
        healing.department = et_department.getText().toString();

        // healings is set only by LoadDataTask after a successful detail load, which an edit
        // waits for above. In edit mode the server's dossierId replaces the one from the intent.
        if (healings != null) {    // 修改
            healing.dossierId = healings.dossierId;
            healing.id = healings.healingId;
            healing.teamId = healings.teamId;
            healing.createId = healings.createId;
            healing.dossierType = healings.dossierType;
            healing.disabled = healings.disabled;
            healing.uuid = healings.uuid;
            healing.topicId = healings.topicId;
        } else {   // 添加
            // A new record has no id. It takes the current team and this doctor as creator, fixed
            // values for disabled and dossierType, and an empty uuid and topicId.
            healing.id = null;
            healing.teamId = mApp.getCurrentTeamId();
            healing.createId = mUser.doctor_id;
            healing.disabled = "0";
            healing.dossierType = "2";
            healing.uuid = "";
            healing.topicId = "";
        }


        // The progress dialog is shown before the network call, which runs on a plain thread; the
        // dialog is dismissed on the UI thread once the reply arrives.
        showProgress();
        Thread dataThread = new Thread() {
            BaseBeanMy saveResult = new BaseBeanMy();

            @Override
            public void run() {
                // saveResult starts as an empty BaseBeanMy. The service reply replaces it before
                // the UI runnable is posted, so the runnable reads the reply.
                saveResult = HealingService.getInstance()
                        .saveHealingInfo(healing);
                AddMedicalRecordsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showToast(saveResult.msg);
                        // Only a successful save closes the screen; on failure the message is
                        // shown and the form stays open for another try.
                        if (saveResult.success) {
                            AddMedicalRecordsActivity.this.finish();
                        }
                    }
                });
            }
        };
        dataThread.start();

    }

    @Override
    protected void onResume() {
        // Runs on first show as well, so the patient loads once after onCreate and again after
        // each return from PatientInfoActivity. That reload is how a phone number added there
        // reaches the group check.
        super.onResume();
        /**
         * 初始化用户信息
         */
        new LoadPatientDataTask().execute();
    }

    private void refreshPatientUI(PatientBasicInfo4Json.PatientBasicData user) {
        tv_patient_name.setText(user.name);
        // "2" picks the women icon, "1" the men icon, and anything else, null included, the
        // unknown icon; the raw code is kept in the view's tag.
        if (user.gender != null && user.gender.equals("2")) {
            tv_gender.setBackgroundResource(R.drawable.iv_gender_women);
        } else if (user.gender != null && user.gender.equals("1")) {
            tv_gender.setBackgroundResource(R.drawable.iv_gender_men);
        } else {
            tv_gender.setBackgroundResource(R.drawable.iv_gender_unknown);
        }
        tv_gender.setTag(user.gender);
        if (user.birth_date != null && !"".equals(user.birth_date)) {
            // Age is computed by CommonlyUsedTools.getAgeByBirthday and shown with the 岁 suffix; a
            // null or empty birth date clears the field.
            int age = CommonlyUsedTools.getAgeByBirthday(user.birth_date);
            tv_patient_age.setText(age + "岁");
        } else {
            tv_patient_age.setText("");
        }

    }

    public class LoadPatientDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // A task cancelled before it runs skips the request and leaves pr4j as it was.
            if (isCancelled())
                return null;
            try {
                pr4j = DoctorInfoService.getInstance().getDossierAndExpand(
                        dossierId);
            } catch (Exception e) {
                e.printStackTrace();
                // An exception becomes a failed response carrying the error text instead of
                // propagating out of the task.
                pr4j = new PatientBasicInfo4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Dismisses a progress dialog through DialogUtil; every task in this screen does the
            // same when it finishes.
            DialogUtil.dismissProgress();
            // On failure nothing is shown and pr4j still holds the failed response, whose empty
            // data the group check skips.
            if (pr4j.success)
                refreshPatientUI(pr4j.data);
            super.onPostExecute(result);
        }
    }

    /**
     * Fills the form from a loaded record. Topic names are comma-joined the same way as in the
     * dialog callback, but only the text is set; listTopic keeps what LoadTopicDataTask added. A
     * record with no topic names leaves the group text as it was.
     */
    private void initUi(HealDetial4Json.HealingData hl) {
        StringBuilder sb = new StringBuilder();
        if (hl.topicNameList != null && hl.topicNameList.size() > 0) {
            for (int i = 0; i < hl.topicNameList.size(); i++) {
                sb.append(hl.topicNameList.get(i));
                sb.append(",");
            }

            if (!"".equals(sb.toString())) {
                sb = new StringBuilder(sb.substring(0, sb.length() - 1));
            }
            tv_group.setText(sb.toString());
        }

        et_treat_project.setText(hl.healingName);
        et_regist_num.setText(hl.regNo);
        et_medical_card_no.setText(hl.healingcardNo);
        et_wristband_no.setText(hl.wristbandNo);
        tv_choose_jzrq.setText(hl.treatDate);
        tv_choose_ssrq.setText(hl.surgeDate);
        tv_choose_cyrq.setText(hl.leaveDate);
        tvLastMensesDate.setText(hl.lastMenstDate);
        et_diagnose.setText(hl.diagnose);
        et_basic_ill.setText(hl.baseDisease);
        et_dire_doctor.setText(hl.healingDoctor);
        et_department.setText(hl.department);
        tv_hospital.setText(hl.hosName);
        // Replaces the default hospital id tag, so an edit that does not touch the hospital saves
        // the record's own hospital.
        tv_hospital.setTag(hl.hosId);
        et_healing_other_info.setText(hl.healingOtherInfo);
        et_remark.setText(hl.remark);
        et_in_hos_no.setText(hl.inHosNo);
        tv_in_hos_date.setText(hl.inHosDate);

        // 床号的显示
        if ("1".equals(hl.showBedNoOrNot)) {
            ll_bed_no.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hl.bedNo)) {
                tv_bed_no.setText(hl.bedNo);
                if (TextUtils.isEmpty(hl.leaveDate)) {
                    tv_bed_no.setTextColor(Color.parseColor("#3573BB"));
                } else {
                    tv_bed_no.setTextColor(Color.parseColor("#B7B4B8"));
                }
            }
        }
        // 体征栏目(身高、体重、BMI等)的显示
        if ("1".equals(hl.healingExpandMap.hasHealingExpandOrNot)) {

            findViewById(R.id.ll_center).setVisibility(View.VISIBLE);

            ((TextView) findViewById(R.id.tv_height)).setText(hl.healingExpandMap.height);
            ((TextView) findViewById(R.id.tv_weight)).setText(hl.healingExpandMap.weight);
            ((TextView) findViewById(R.id.tv_bmi)).setText(hl.healingExpandMap.bmi);
            ((TextView) findViewById(R.id.tv_kummerbund)).setText(hl.healingExpandMap.kummerbund);

            ((TextView) findViewById(R.id.tv_blood_pressure)).setText(hl.healingExpandMap.bloodPressure);
            ((TextView) findViewById(R.id.tv_heart_rate)).setText(hl.healingExpandMap.heartRate);

            if (!TextUtils.isEmpty(hl.healingExpandMap.operation1)) {
                findViewById(R.id.ll_operation1).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_operation1)).setText(hl.healingExpandMap.operation1);
            }
            if (!TextUtils.isEmpty(hl.healingExpandMap.operation2)) {
                findViewById(R.id.ll_operation2).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_operation2)).setText(hl.healingExpandMap.operation2);
            }
            if (!TextUtils.isEmpty(hl.healingExpandMap.operation3)) {
                findViewById(R.id.ll_operation3).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_operation3)).setText(hl.healingExpandMap.operation3);
            }
            if (!TextUtils.isEmpty(hl.healingExpandMap.operation4)) {
                findViewById(R.id.ll_operation4).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_operation4)).setText(hl.healingExpandMap.operation4);
            }
        }
    }

    /**
     * Fetches the saved visit by healingId. It is started only from LoadOtherInfoDataTask, and
     * only in edit mode.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                hp4j = HealingService.getInstance().findHealingDetail(healingId);
            } catch (Exception e) {
                e.printStackTrace();
                hp4j = new HealDetial4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            if (hp4j.success) {
                // healings is assigned only here and only on success. A failure shows the message
                // and leaves it null, which blocks saving in edit mode.
                healings = hp4j.data;
                initUi(healings);
            } else {
                showToast(hp4j.msg);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * 查询就诊记录已关联的分组
     */
    private class LoadTopicDataTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                // A blank current team is sent as "0". The query takes the doctor id, the team and
                // the visit id passed to execute.
                String teamId = mApp.getCurrentTeamId();
                if (Validator.isBlank(mApp.getCurrentTeamId())) {
                    teamId = "0";
                }
                r4j = ArticleService.getInstance().queryTopicList(mApp.getCurrDoctorICare().doctor_id, teamId, params[0]);
            } catch (Exception e) {
                e.printStackTrace();
                r4j = new Topic4Json1(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            if (r4j.success) {
                if (r4j.data != null) {
                    for (int i = 0; i < r4j.data.size(); i++) {
                        // Only entries whose isRelated is "1" are kept. Their ids are appended to
                        // listTopic, not replacing it, and the group text is not changed here.
                        if ("1".equals(r4j.data.get(i).isRelated)) {
                            listTopic.add(r4j.data.get(i).id);
                        }
                    }
                }
            } else {
                // On failure the server or exception message is shown as a long toast and
                // listTopic is left unchanged.
                Toast.makeText(AddMedicalRecordsActivity.this, r4j.msg, Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 电子病历基本信息栏目是否显示出来的查询
     */
    public class LoadOtherInfoDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Template of which optional rows to show. Inside this task it shadows the activity's
         * Topic4Json1 r4j.
         */
        PatientBasicTemplate4Json r4j;

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled())
                return null;
            try {
                String mHealingId;
                //新增
                if ("add".equals(flag)) {
                    // A new record queries with an empty visit id and an edit uses its own id; the
                    // second argument is always empty.
                    mHealingId = "";
                } else {
                    mHealingId = healingId;
                }
                r4j = DoctorInfoService.getInstance().getDossierResource(mApp.getCurrDoctorICare().doctor_id, "", mHealingId);
            } catch (Exception e) {
                e.printStackTrace();
                r4j = new PatientBasicTemplate4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            // On failure no row changes and no message is shown.
            if (r4j.success) {
                // Each flag equal to 1 shows its row, and any other value hides it. The
                // registration and other-info rows also take their labels from the server: reg_no
                // 1 with a reg_no_name shows that name as the label.
                if (r4j.data.last_menst_date == 1)  //末次月经时间
                    ll_last_menses_date.setVisibility(View.VISIBLE);
                else
                    ll_last_menses_date.setVisibility(View.GONE);
                if (r4j.data.reg_no == 1) {
                    ll_regist_num.setVisibility(View.VISIBLE);  //门诊号\住院号\登记号 显示名字
                    tv_reg_num.setText(r4j.data.reg_no_name);
                } else {
                    ll_regist_num.setVisibility(View.GONE);
                }
                if (r4j.data.wristband_no == 1) {  // 腕带号
                    ll_wristband_no.setVisibility(View.VISIBLE);
                } else
                    ll_wristband_no.setVisibility(View.GONE);
                if (r4j.data.healingcard_no == 1) {  // 病历号
                    ll_medical_card_no.setVisibility(View.VISIBLE);
                } else
                    ll_medical_card_no.setVisibility(View.GONE);
                if (r4j.data.healing_other_info == 1) { // 其他信息
                    ll_healing_other_info.setVisibility(View.VISIBLE);
                    tv_healing_other_info.setText(r4j.data.healing_other_info_name);
                } else
                    ll_healing_other_info.setVisibility(View.GONE);
                if (r4j.data.in_hos_no == 1) { // 住院编号
                    ll_in_hos_no.setVisibility(View.VISIBLE);
                } else
                    ll_in_hos_no.setVisibility(View.GONE);
                if (r4j.data.in_hos_date == 1) { // 住院日期
                    ll_in_hos_date.setVisibility(View.VISIBLE);
                } else
                    ll_in_hos_date.setVisibility(View.GONE);
                // The detail load is chained here rather than started in onCreate so the edit form
                // is filled only after field visibility is known. If this query fails, the edit
                // screen never loads the saved record, and healings stays null, so it can't save.
                if (!"add".equals(flag)) { // 编辑
                    // 初始化就诊信息
                    new LoadDataTask().execute();
                }
            }
            super.onPostExecute(result);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a returned resultCode of 3 by reading the hosName and hosId extras; the id goes
        // into the tag that saveHealingInfo sends. Any other result code, such as a cancelled
        // search, leaves the hospital unchanged.
        if (resultCode == 3) {
            //如果请求成功，设置按钮内容为查询的医院名称
            String hosName = data.getExtras().getString("hosName");
            String hosId = data.getExtras().getString("hosId");
            tv_hospital.setText(hosName);
            tv_hospital.setTag(hosId);
        }
    }

    /**
     * Shows the same manual-permission hint as the pre-M refusal path, as a long toast.
     */
    void showNeverAskTip() {
        Toast.makeText(this, "请手动到权限管理中打开录音权限，否则无法正常使用该功能", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the default handling, requestCode and grantResults are passed on to the
        // permissions dispatcher.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AddMedicalRecordsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
