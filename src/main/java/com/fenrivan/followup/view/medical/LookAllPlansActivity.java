/*
 * A read-only view of every plan of one healing record, reloaded on each onResume. The edit button
 * opens EditAllPlansActivity for the same healingId, and when that page finishes, onResume here
 * fetches the plans again so the edits show up. LoadPlanDataTask makes the service call in the
 * background, then fills the list with a PlansListAdapter or shows the error message.
 */
package com.fenrivan.followup.view.medical;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealPlan4Json;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.view.PlansListAdapter;

/**
 * 所有计划
 */
public class LookAllPlansActivity extends LoginDoctorFilterActivity {
    TextView tv_rightImage;
    ListView lv_all_plan;
    private String healingId;
    public String dossierId;
    public String name;
    /**
     * Kept on the activity: the background task writes it and onPostExecute reads it, and each
     * load replaces it.
     */
    HealPlan4Json hp4j;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_all_plans);
        setTitle("全部计划");
        Intent intent = getIntent();
        healingId = intent.getStringExtra("healingId");
        name = intent.getStringExtra("name");
        dossierId = intent.getStringExtra("dossierId");
        tv_rightImage = (TextView) findViewById(R.id.tv_rightImage);
        tv_rightImage.setText("编辑");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LookAllPlansActivity.this, EditAllPlansActivity.class);
                // Only healingId is passed on, because the edit page reads nothing else from its
                // intent.
                intent.putExtra("healingId", healingId);
                startActivity(intent);
            }
        });
        lv_all_plan = (ListView) findViewById(R.id.lv_all_plan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reStoreData();
    }

    public void reStoreData() {
        // The progress dialog opened here is closed in onPostExecute whether the load succeeds or
        // fails.
        DialogUtil.showProgress(this);
        new LoadPlanDataTask().execute();
    }

    private class LoadPlanDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                hp4j = IllRecordService.getInstance().findAllHealPlan(healingId);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure becomes a result with success set to false and the exception text, so
                // the list keeps its old adapter and the message is shown.
                hp4j = new HealPlan4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            if (hp4j.success) {
                PlansListAdapter planAdapter = new PlansListAdapter(mContext, hp4j.data.planList);
                lv_all_plan.setAdapter(planAdapter);
            } else {
                showToast(hp4j.msg);
            }
            super.onPostExecute(result);
        }
    }
}
