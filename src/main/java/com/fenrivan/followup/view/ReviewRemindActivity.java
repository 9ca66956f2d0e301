/*
 * Lists patients due for a recheck within a date range, optionally restricted to followed
 * dossiers, and lets the doctor send a mass message to selected ones. Most controls sit in a list
 * header built by getHeaderView. Its check-all box and the send button are shared with
 * ReviewRemindAdapter, so row clicks and the check-all click keep each other in step. One click
 * handler routes date picking, search, the follow filter and sending by view id. A search checks
 * the range, posts the filter to getRecheckList and replaces the adapter data.
 */
package com.fenrivan.followup.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.RemindPatient;
import com.fenrivan.followup.util.CheckBoxUtil;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 复查提醒
 */

public class ReviewRemindActivity extends LoginDoctorFilterActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    TextView tvSend;
    /**
     * Request parameters, created on the first search and reused; each search overwrites every
     * key.
     */
    private Map<String, Object> map;
    private ReviewRemindAdapter adapter;
    private CheckBox cbFocus;
    private CheckBox cbCheckAll;
    private TextView tvReviewPatientNum;
    private TextView tvLastDate;
    private TextView tvPreDate;
    private View llResult;
    private View rlCheckAll;
    private String focusedDossier = "0";//是否关注档案 0 否1 是

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_remind);
        ButterKnife.bind(this);
        setTitle("复查提醒");
        recyclerView.setNestedScrollingEnabled(false);
        tvSend.setOnClickListener(this);
        // The header must be inflated before the adapter is built. getHeaderView assigns
        // cbCheckAll and the adapter constructor captures it, so reversing the order would hand
        // the adapter a null check-all box.
        View headerView = getHeaderView();
        adapter = new ReviewRemindAdapter(R.layout.item_review_remind, cbCheckAll, tvSend);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    private View getHeaderView() {
        @SuppressLint("InflateParams") View headerView = getLayoutInflater().inflate(R.layout.header_review_remind, null);
        llResult = headerView.findViewById(R.id.ll_result);
        tvPreDate = headerView.findViewById(R.id.tv_pre_date);
        tvPreDate.setOnClickListener(this);
        tvLastDate = headerView.findViewById(R.id.tv_last_date);
        tvLastDate.setOnClickListener(this);
        tvReviewPatientNum = headerView.findViewById(R.id.tv_review_patient_num);
        rlCheckAll = headerView.findViewById(R.id.rl_check_all);
        cbCheckAll = headerView.findViewById(R.id.cb_check_all);
        // Checking or unchecking all copies the box's state to every row, redraws the list, and
        // enables sending exactly when the box is checked.
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RemindPatient.RecheckListBean> data = adapter.getData();
                for (RemindPatient.RecheckListBean bean : data) {
                    bean.checked = cbCheckAll.isChecked();
                }
                adapter.notifyDataSetChanged();
                if (cbCheckAll.isChecked()) {
                    tvSend.setEnabled(true);
                } else {
                    tvSend.setEnabled(false);
                }
            }
        });
        TextView tvSearch = headerView.findViewById(R.id.tv_search);
        cbFocus = headerView.findViewById(R.id.cb_focus);
        CheckBoxUtil.setCheckBoxFocus(cbFocus, mContext, (int) getResources().getDimension(R.dimen.dialog_padding), (int) getResources().getDimension(R.dimen.dp_8));
        tvSearch.setOnClickListener(this);
        cbFocus.setOnClickListener(this);
        // Both ends of the range start at today, in the same yyyy-MM-dd form that the search check
        // and the request use.
        String s = DateUtil.getNowDateTime("yyyy-MM-dd");
        tvPreDate.setText(s);
        tvLastDate.setText(s);
        return headerView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pre_date:
                // The date dialog writes the picked date straight into the tapped text view.
                DateDialogUtil.allDateAutoSetTextView(mContext, tvPreDate);
                break;
            case R.id.tv_last_date:
                DateDialogUtil.allDateAutoSetTextView(mContext, tvLastDate);
                break;
            case R.id.tv_search:
                String s1 = tvPreDate.getText().toString();
                String s2 = tvLastDate.getText().toString();
                // Plain string comparison works because both dates are zero-padded yyyy-MM-dd, so
                // text order equals day order. A start later than the end shows a toast and stops
                // before any request.
                if (s1.compareTo(s2) > 0) {
                    ToastUtils.showToast(mContext, "请选择正确的时间段", Toast.LENGTH_SHORT);
                    return;
                }
                loadData();
                break;
            case R.id.cb_focus:
                // Only records the choice as "1" or "0"; it takes effect on the next search.
                if (cbFocus.isChecked()) {
                    focusedDossier = "1";
                } else {
                    focusedDossier = "0";
                }
                break;
            case R.id.tv_send:
                sendAll();
                break;
        }
    }

    private void sendAll() {
        // The checked patients go to the next screen through the application object rather than
        // the intent, as two parallel lists of user ids and phone numbers.
        List<ArrayList<String>> userIdList = adapter.getUserIdPhoneList();
        MyApplication.getInstance().setCheckedPatientData(userIdList);
        Intent intent = new Intent(mContext, MassMessageActivity.class);
        startActivity(intent);
    }

    private void loadData() {
        if (map == null) {
            map = new HashMap<>();
        }
        //请求数据
        map.put("doctorId", getUser_2().doctor_id);
        String currentTeamId = MyApplication.getInstance().getCurrentTeamId();
        // An empty current team id is sent as "0".
        map.put("teamId", currentTeamId.equals("") ? "0" : currentTeamId);
        // Page 1 with a page size of 100000 asks for the whole result set in one request.
        map.put("pageNo", 1);
        map.put("pageSize", 100000);
        map.put("focusedDossier", focusedDossier);//是否关注档案
        // Dates are taken from the header text views as displayed.
        map.put("startTime", tvPreDate.getText().toString());
        map.put("endTime", tvLastDate.getText().toString());
        ZzkService.getInstance().getRecheckList(map)
                .subscribe(new ProgressSubscriber<RemindPatient>(mContext) {
                    @Override
                    public void onSuccess(RemindPatient remindPatient) {
                        llResult.setVisibility(View.VISIBLE);
                        // The result header is always shown with the count. The check-all row and
                        // the send button appear only when totals is above zero.
                        if (remindPatient.totals > 0) {
                            rlCheckAll.setVisibility(View.VISIBLE);
                            tvSend.setVisibility(View.VISIBLE);
                        } else {
                            rlCheckAll.setVisibility(View.GONE);
                            tvSend.setVisibility(View.GONE);
                        }
                        tvReviewPatientNum.setText("应复查患者数" + remindPatient.totals);
                        // New data replaces the previous rows, together with their checked flags.
                        adapter.setNewData(remindPatient.recheckList);
                    }
                });
    }
}
