/*
 * Collects the filters for a search of sent mass-message logs and opens the result list. The date
 * range, message channel, send result and optional patient name and phone are checked in doSearch
 * and packed into a MsgLog. That MsgLog is passed to MassLogListActivity, which asks for page 1
 * with ten rows. Both dates start as today, and tapping either one opens a picker that rewrites
 * that text view.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.MsgLog;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class MassLogActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.tv_pre_date) TextView tvPreDate;
    @BindView(R.id.tv_last_date) TextView tvLastDate;
    @BindView(R.id.cb_sms) CheckBox cbSms;
    @BindView(R.id.cb_weixin) CheckBox cbWeixin;
    @BindView(R.id.cb_success) CheckBox cbSuccess;
    @BindView(R.id.cb_failed) CheckBox cbFailed;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.et_phone) EditText etPhone;

    /**
     * Set only in doSearch, where it is copied into the MsgLog straight away.
     */
    private String sendState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mass_log);
        ButterKnife.bind(this);
        setTitle("日志");
        initData();
    }

    private void initData() {
        // Both dates start in yyyy-MM-dd form, and in that zero-padded form string order is the
        // same as date order.
        String date = DateUtil.getNowDateTime("yyyy-MM-dd");
        tvPreDate.setText(date);
        tvLastDate.setText(date);
    }

    @OnClick({R.id.tv_pre_date, R.id.tv_last_date, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pre_date:
                DateDialogUtil.allDateAutoSetTextView(mContext, tvPreDate);
                break;
            case R.id.tv_last_date:
                DateDialogUtil.allDateAutoSetTextView(mContext, tvLastDate);
                break;
            case R.id.tv_search:
                doSearch();
                break;
        }
    }

    private void doSearch() {
        MobclickAgent.onEvent(mContext,"log_query");
        String lastDate = tvLastDate.getText().toString();
        String preDate = tvPreDate.getText().toString();
        // A string comparison is enough to reject a start date later than the end date. Equal
        // dates pass, so a single day can be searched.
        if (preDate.compareTo(lastDate) > 0) {
            ToastUtils.showToast(mContext, "请选择正确的时间段", 0);
            return;
        }
        String sendKind;
        String patientName = etName.getText().toString().trim();
        String patientPhone = etPhone.getText().toString().trim();
        // Channel code: both boxes give "2", weixin alone gives "1", SMS alone gives "0". With
        // neither box checked the user gets a toast and no search runs.
        if (cbSms.isChecked() && cbWeixin.isChecked()) {
            sendKind = "2";
        } else if (cbWeixin.isChecked()) {
            sendKind = "1";
        } else if (cbSms.isChecked()) {
            sendKind = "0";
        } else {
            ToastUtils.showToast(mContext, "请选择信息类型后再进行查询", 0);
            return;
        }
        // Status code follows the same pattern: both give "2", failed alone gives "1", success
        // alone gives "0", and neither stops the search with a toast.
        if (cbSuccess.isChecked() && cbFailed.isChecked()) {
            sendState = "2";
        } else if (cbFailed.isChecked()) {
            sendState = "1";
        } else if (cbSuccess.isChecked()) {
            sendState = "0";
        } else {
            ToastUtils.showToast(mContext, "请选择发送状态后再进行查询", 0);
            return;
        }

        MsgLog msgLog = new MsgLog();
        msgLog.doctorId = getUser_2().doctor_id;
        msgLog.msgKind = sendKind;
        msgLog.sendState = sendState;
        msgLog.msgTimeStart = preDate;
        msgLog.msgTimeEnd = lastDate;
        // The search always starts at page 1 with ten rows per page. The list screen then raises
        // pageNo on this same object as it loads more.
        msgLog.pageNo = "1";
        msgLog.pageSize = "10";
        msgLog.receiverName = patientName;
        msgLog.receiverTelephone = patientPhone;
        Intent intent = new Intent(mContext, MassLogListActivity.class);
        // MsgLog travels as a Serializable extra under the key "msgLog", which MassLogListActivity
        // reads back.
        intent.putExtra("msgLog", msgLog);
        startActivity(intent);
    }
}
