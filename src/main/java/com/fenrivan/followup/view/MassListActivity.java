/*
 * Lets a doctor pick patients for a mass message from a list grouped by topic, with one expandable
 * header per group and checkable patient rows. onCreate builds the views, shows a progress dialog
 * and starts LoadDataTask, which fetches the list in the background. onPostExecute either builds
 * the two-level rows with generateData and creates the adapter, or shows the error message. The
 * confirm button stores the checked data on the application object and then opens
 * MassMessageActivity. mAdapter stays null until a load succeeds, so the confirm handler tests for
 * it first.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Level0Item;
import com.fenrivan.followup.entity.PatientInfoOfMassMessage;
import com.fenrivan.followup.entity.PatientListOfMassMessage4Json;
import com.fenrivan.followup.service.MassMessageService;
import com.fenrivan.followup.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群发消息
 */
public class MassListActivity
    extends BaseActivity
{
    private RecyclerView mRecyclerView;

    private MyApplication mApp;

    /**
     * Created only in onPostExecute after a successful load, and null before that.
     */
    private MassMessageExpandableAdapter mAdapter;

    /**
     * Written in doInBackground on a worker thread and read in onPostExecute on the main thread,
     * and AsyncTask runs those two in that order.
     */
    private PatientListOfMassMessage4Json patientList;

    /**
     * Hidden at first and shown only once a load succeeds.
     */
    private LinearLayout llCheckAll;

    private CheckBox cbCheckAll;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mass_list);

        mApp = (MyApplication) getApplication();

        initView();

        // Dismissed in onPostExecute whether the load succeeds or fails.
        DialogUtil.showProgress(this);

        new LoadDataTask().execute();

    }


    public void initView() {
        setTitle("群发消息");
        tv_leftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_rightImage.setText("确定");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAdapter!=null){
                    // An empty result means nothing is checked, so the user gets a toast and stays
                    // on this screen.
                    List<ArrayList<String>> list = mAdapter.getCheckedData();
                    if(list.isEmpty()){
                        showToast("请先勾选患者^_^");
                    }else{
                        // The checked data goes through the application instance, not the Intent,
                        // so the Intent below carries no extras.
                        MyApplication.getInstance().setCheckedPatientData(list);
                        Intent intent = new Intent(MassListActivity.this,MassMessageActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        cbCheckAll = (CheckBox) findViewById(R.id.cb_check_all);
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the box's new state to the adapter so it can set every row to match.
                mAdapter.checkAll(cbCheckAll.isChecked());
            }
        });
        llCheckAll = (LinearLayout) findViewById(R.id.ll_check_all);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }



    /**
     * Fetches the patient list on a worker thread and updates the views on the main thread when it
     * finishes.
     */
    public class LoadDataTask
        extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids) {

            // Returns early if the task was cancelled before it began its work.
            if (isCancelled()) {
                return null;
            }

            try {
                // The request is made for the logged-in doctor's id and the current team id, both
                // held by the application.
                patientList = MassMessageService.getInstance().getPatientListURL(mApp.getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId());
            }
            catch (Exception e) {
                e.printStackTrace();
                // Any exception is turned into a failed result that carries the exception text, so
                // onPostExecute shows it as a toast through the same path as a server failure.
                patientList = new PatientListOfMassMessage4Json(false, "调用接口异常！" + e.getMessage());
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            DialogUtil.dismissProgress();

            if (patientList.success) {

                llCheckAll.setVisibility(View.VISIBLE);

                final ArrayList<MultiItemEntity> list = generateData(patientList);
                mAdapter = new MassMessageExpandableAdapter(list,cbCheckAll);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                showToast(patientList.msg);

            }

            super.onPostExecute(aVoid);
        }
    }


    /**
     * Builds one Level0Item per group, in the order the data arrives, titled with topic_name and
     * given the group's size, with each dossier added as a child. For example, a group with three
     * dossiers gives a header with count 3 and three patient children.
     */
    private ArrayList<MultiItemEntity> generateData(PatientListOfMassMessage4Json patientList) {
        int lastIndex = 0;
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = lastIndex; i < patientList.data.size(); i++) {
            PatientListOfMassMessage4Json.PatientListData listData = patientList.data.get(i);
            Level0Item item = new Level0Item(listData.topic_name, listData.dossierList.size());
            for (int j = 0; j < listData.dossierList.size(); j++) {
                // Each dossierList entry must be a PatientInfoOfMassMessage, or this cast throws.
                item.addSubItem((PatientInfoOfMassMessage) listData.dossierList.get(j));
            }
            if(item.getSubItems() != null){
                res.add(item);

            }

        }
        return res;
    }

}
