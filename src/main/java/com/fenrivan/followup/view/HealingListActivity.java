/*
 * Shows one patient dossier's visit records in a list, under a header with the patient's name, a
 * gender icon and age, and lets the user open, add, edit or long-press delete entries. Each
 * onResume shows a progress dialog and starts two AsyncTasks: LoadPatientDataTask fills the
 * header, and LoadDataTask replaces mListData and the dossier field with the service result.
 * mListData is the same list instance HealingListAdapter renders, and the adapter reads dossier
 * and dossierId from this activity and calls refreshData after its own group request succeeds. The
 * add area is shown only when the intent's finishFlag is "0", and LoadDataTask can hide it again
 * when the current team id appears in screenTeamIds.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealingListNew4Json;
import com.fenrivan.followup.entity.PatientBasicInfo4Json;
import com.fenrivan.followup.service.DoctorInfoService;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.view.medical.AddMedicalRecordsActivity;

import java.util.ArrayList;
import java.util.List;

public class HealingListActivity extends LoginDoctorFilterActivity {
    /**
     * Most recent list response; written in doInBackground on a worker thread and read in
     * onPostExecute on the UI thread.
     */
    private HealingListNew4Json healingListJson;
    /**
     * Passed to the adapter by reference, so it is cleared and refilled in place rather than
     * reassigned; a new list object would leave the adapter showing stale rows.
     */
    public List<HealingListNew4Json.HealingNew> mListData = new ArrayList<HealingListNew4Json.HealingNew>();
    public HealingListAdapter mAdapter;
    /**
     * Dossier from the last successful list load, null until then; the click handlers here and in
     * the adapter read its fields.
     */
    public HealingListNew4Json.DossierNew dossier;
    public String dossierId;
    PatientBasicInfo4Json pbi;
    private TextView tv_patient_name;
    private TextView tv_patient_gender;
    private TextView tv_diag_time;
    public TextView tv_button_add;
    /**
     * Age computed for the header, left at 0 when the birth date is null or empty.
     */
    public int age = 0;
    private LinearLayout ll_add;
    /**
     * Read from the intent; only "0" keeps the add area visible.
     */
    public String finishFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healing_list);

        setTitle("就诊列表");
        TextView tv_rightImage = (TextView) findViewById(R.id.tv_rightImage);
        ll_add = (LinearLayout) findViewById(R.id.ll_add);
        tv_rightImage.setText("病程目录");
        tv_rightImage.setVisibility(View.INVISIBLE);
        tv_rightImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealingListActivity.this, HealingGroup.class);
                startActivity(intent);
            }
        });
        Intent intent = getIntent();
        dossierId = intent.getStringExtra("dossierId");
        finishFlag = intent.getStringExtra("finishFlag");
        // Writing the literal first means a missing extra (null) takes the hide branch instead of
        // throwing.
        if (!"0".equals(finishFlag)) {
            ll_add.setVisibility(View.GONE);
        }else{
            ll_add.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_title = (LinearLayout) findViewById(R.id.ll_basic_info);
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header taps are ignored until LoadDataTask has stored a dossier.
                if (dossier == null) {
                    return;
                }
                Intent intent = new Intent(HealingListActivity.this, PatientInfoActivity.class);
                intent.putExtra("patientId", dossier.id);
                startActivity(intent);
            }
        });
        tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
        tv_patient_gender = (TextView) findViewById(R.id.tv_gender);
        tv_button_add = (TextView) findViewById(R.id.tv_button_add);
        tv_button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealingListActivity.this, AddMedicalRecordsActivity.class);
                intent.putExtra("dossierId", dossierId);
                intent.putExtra("isChecked", "add");
                startActivity(intent);
            }
        });
        tv_diag_time = (TextView) findViewById(R.id.tv_diag_time);

        LoadMoreListView lv = (LoadMoreListView) findViewById(R.id.lv_data);
        mAdapter = new HealingListAdapter(HealingListActivity.this, mListData);
        lv.setAdapter(mAdapter);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, final int position, long arg3) {
                // Returning true consumes the long press, so the normal item click does not also
                // fire for the same touch.
                deltetForm(position);
                return true;
            }
        });
        // list点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                Intent intent = new Intent(HealingListActivity.this, FindCourseByHealingActivity.class);
                // A row without an id shows a toast and does not navigate.
                if (TextUtils.isEmpty(mListData.get(position).id)) {
                    Toast.makeText(HealingListActivity.this, "此人没有就诊记录，请添加就诊记录", Toast.LENGTH_LONG).show();
                    return;
                }
                // Team and dossier ids come from the last successful load, not from the intent, so
                // this relies on a successful load having filled the rows.
                intent.putExtra("teamId", dossier.team_id);
                intent.putExtra("dossierId", dossier.id);
                intent.putExtra("healingId", mListData.get(position).id);
                intent.putExtra("finishFlag", finishFlag);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both tasks run on every resume, so returning from add, edit or grouping screens reloads
        // the header and the list; each task's onPostExecute calls dismissProgress.
        DialogUtil.showProgress(HealingListActivity.this);
        new LoadPatientDataTask().execute();
        new LoadDataTask().execute();
    }

    /**
     * Reloads only the list, not the header; the adapter calls this after a successful group
     * request.
     */
    public void refreshData() {
        DialogUtil.showProgress(HealingListActivity.this);
        new LoadDataTask().execute();
    }

    /**
     * Asks for confirmation, then on confirm calls deleteHealing on a plain Thread with the row's
     * id and handles the result on the UI thread.
     */
    private void deltetForm(final int position) {
        // 弹出对话框 删除
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除消息").setMessage("删除该就诊信息，请确认？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtil.showProgress(HealingListActivity.this);
                new Thread() {
                    BaseBeanMy result = null;

                    @Override
                    public void run() {
                        // The network call runs off the main thread; the result is handed to the
                        // UI thread through runOnUiThread.
                        result = IllRecordService.getInstance().deleteHealing(mListData.get(position).id);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissProgress();
                                if (result.success) {
                                    // On success the row is removed locally by the position
                                    // captured at long press instead of reloading from the server.
                                    mListData.remove(position);
                                    showToast("删除成功!");
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    showToast(result.msg);
                                }
                            }
                        });
                    }
                }.start();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Gender "2" selects the women icon, "1" the men icon, and anything else, including null, the
     * unknown icon; a null or empty birth date clears the age text.
     */
    private void refreshPatientUI(final PatientBasicInfo4Json.PatientBasicData pbd) {
        tv_patient_name.setText(pbd.name);

        if (pbd.gender != null && pbd.gender.equals("2")) {
            tv_patient_gender.setBackgroundResource(R.drawable.iv_gender_women);
        } else if (pbd.gender != null && pbd.gender.equals("1")) {
            tv_patient_gender.setBackgroundResource(R.drawable.iv_gender_men);
        } else {
            tv_patient_gender.setBackgroundResource(R.drawable.iv_gender_unknown);
        }
        if (pbd.birth_date == null || "".equals(pbd.birth_date)) {
            tv_diag_time.setText("");
        } else {
            this.age = CommonlyUsedTools.getAgeByBirthday(pbd.birth_date);
            tv_diag_time.setText(age + "岁");
        }

    }

    /**
     * Fetches header data with getDossierAndExpand; an exception is turned into a failed
     * PatientBasicInfo4Json carrying its message, and a failure leaves the header unchanged with
     * no toast.
     */
    public class LoadPatientDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                pbi = DoctorInfoService.getInstance().getDossierAndExpand(dossierId);
            } catch (Exception e) {
                e.printStackTrace();
                pbi = new PatientBasicInfo4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            if (pbi.success) {
                refreshPatientUI(pbi.data);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the visit list for dossierId, optionally hides the add area, then on the UI thread
     * stores the dossier and replaces the rows, or shows the error message.
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // 判断是否取消
            if (isCancelled()) {
                return null;
            }
            try {
                healingListJson = IllRecordService.getInstance().getHealingNew(dossierId);
                // A null data field throws here and is handled by the catch below like any other
                // failure.
                String teamIds = healingListJson.data.screenTeamIds;
                /* 当前团队在 screenTeamIds 中时隐藏添加入口 */
                if(!TextUtils.isEmpty(teamIds)){
                	// Wrapping the id in commas matches only whole entries, so the list string
                	// needs commas at both ends: for ",12,34,", team 34 gives ",34," and is found,
                	// while team 3 gives ",3," and is not.
                	if(teamIds.contains(","+MyApplication.getInstance().getCurrentTeamId()+",")){
                		// doInBackground runs on a worker thread, so the visibility change is
                		// posted to the UI thread.
                		runOnUiThread(new Runnable() {
							public void run() {
								ll_add.setVisibility(View.GONE);
							}
						});
                	}
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, even one thrown after a successful fetch, replaces the response
                // with a failed one, so the list is left unchanged and the message is shown as a
                // toast.
                healingListJson = new HealingListNew4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            if (healingListJson.success) {
                dossier = healingListJson.data.dossier;
                // Clearing and refilling the shared list keeps the adapter's reference valid;
                // notifyDataSetChanged then redraws the rows.
                mListData.clear();
                mListData.addAll(healingListJson.data.healings);
                mAdapter.notifyDataSetChanged();
            } else {
                showToast(healingListJson.msg);
            }
            super.onPostExecute(result);
        }
    }

}
