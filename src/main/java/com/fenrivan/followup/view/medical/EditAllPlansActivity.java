/*
 * Shows every plan of one healing record in an editable list, with a done button that simply
 * closes the page. The plans are fetched again on each onResume by LoadPlanDataTask. It calls the
 * service in the background and then, on the UI thread, either installs a new EditPlansListAdapter
 * or shows the error message.
 */
package com.fenrivan.followup.view.medical;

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
import com.fenrivan.followup.view.EditPlansListAdapter;

/**
 * 编辑全部计划
 */
public class EditAllPlansActivity extends LoginDoctorFilterActivity {

    TextView tv_rightImage;
    ListView lv_all_plan;
    private String healingId;
    private EditPlansListAdapter planAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_all_plans);
        setTitle("全部计划");
        healingId = getIntent().getStringExtra("healingId");
        tv_rightImage = (TextView) findViewById(R.id.tv_rightImage);
        tv_rightImage.setText("完成");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_all_plan = (ListView) findViewById(R.id.lv_all_plan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time the page comes back to
        // the foreground.
        reStortData();
    }

    public void reStortData() {
        new LoadPlanDataTask().execute();
    }

    private class LoadPlanDataTask extends AsyncTask<Void, Void, Void> {
        HealPlan4Json hp4j;

        @Override
        protected Void doInBackground(Void... params) {
            // A task cancelled before it runs skips the service call.
            if (isCancelled()) {
                return null;
            }
            try {
                hp4j = IllRecordService.getInstance().findAllHealPlan(healingId);
            } catch (Exception e) {
                e.printStackTrace();
                // A thrown call is turned into a failed result that carries the exception text, so
                // onPostExecute finds hp4j set and shows a toast instead of failing.
                hp4j = new HealPlan4Json(false, "调用接口异常！" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            DialogUtil.dismissProgress();
            if (hp4j.success) {
                // A fresh adapter is built from each reply rather than updating the old one in
                // place.
                planAdapter = new EditPlansListAdapter(EditAllPlansActivity.this, hp4j.data.planList);
                lv_all_plan.setAdapter(planAdapter);
            } else {
                showToast(hp4j.msg);
            }
            super.onPostExecute(result);
        }
    }
}
