/*
 * Lets a doctor pick patients under one topic and send them one group message, either as an
 * ordinary message addressed by patient ids or as an SMS addressed by phone numbers. onCreate
 * reads the topic id from the "topicId" extra, shows progress and loads the topic's patients in a
 * background task into mListData. Each DossierUser's selectFlag holds the selection. Row check
 * boxes and the select-all and invert buttons change it, and sendMessage reads it. The RadioGroup
 * listener keeps msgType in step with the chosen kind. sendMessage checks the content, the type
 * and the selection before posting on a worker thread, and closes the screen on success.
 */
package com.fenrivan.followup.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.AllMessageInfo;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.dossier.DossierUser;
import com.fenrivan.followup.entity.dossier.DossierUserList4Json;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.service.dossier.DossierService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 群发消息
 */
public class TopicSendMessageActivity extends LoginDoctorFilterActivity implements View.OnClickListener {
    private MyApplication mApp;
    private myAdapter mAdapter;
    ListView mListView;
    /**
     * Replaced as a whole when loading succeeds; the adapter reads this field on each call, so it
     * always sees the current list.
     */
    List<DossierUser> mListData = new ArrayList<DossierUser>();
    private EditText et_message_content;
    private RadioGroup message_type;
    private RadioButton nomal_message;
    private RadioButton dx_message;
    private String currentTopic;// 当前专题
    /**
     * Starts at 0, so sending is refused until a radio button is picked; only
     * OnCheckedChangeListenerImp changes it.
     */
    private int msgType = 0;// 0:未选择，1:普通消息，2：短信消息

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_topic_send_message);
        setTitle("群发消息");

        // Null if the screen was started without the extra; the value is passed unchanged to the
        // patient query.
        currentTopic = getIntent().getStringExtra("topicId");

        mApp = (MyApplication) getApplication();

        Button bt_select_all = (Button) findViewById(R.id.bt_select_all);
        Button bt_select_others = (Button) findViewById(R.id.bt_select_others);
        Button bt_send_message = (Button) findViewById(R.id.bt_send_message);
        mListView = (ListView) findViewById(R.id.mListView);
        et_message_content = (EditText) findViewById(R.id.et_message_content);
        message_type = (RadioGroup) findViewById(R.id.rg_message);
        nomal_message = (RadioButton) findViewById(R.id.nomal_message);
        dx_message = (RadioButton) findViewById(R.id.dx_message);
        message_type.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());
        mAdapter = new myAdapter(getApplicationContext());
        mListView.setAdapter(mAdapter);

        bt_select_all.setOnClickListener(this);
        bt_select_others.setOnClickListener(this);
        bt_send_message.setOnClickListener(this);

        // Shown here and dismissed in onPostExecute whether or not loading succeeds.
        DialogUtil.showProgress(this);
        new LoadDataTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_select_all:
                // Sets every loaded patient's flag; the notify that follows rebinds each check box
                // from its flag.
                for (int k = 0; k < mListData.size(); k++) {// 全选
                    mListData.get(k).selectFlag = true;
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_select_others:
                for (int k = 0; k < mListData.size(); k++) {// 反选
                    // Flips each flag separately; for example, flags true, false, false become
                    // false, true, true.
                    mListData.get(k).selectFlag = (!mListData.get(k).selectFlag);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.bt_send_message:
                sendMessage();// 发送消息
                break;
            default:
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        String message_content = et_message_content.getText().toString();
        // Only an exactly empty string is rejected, so text made only of spaces still passes.
        if ("".equals(message_content)) {
            showToast("请输入要发送的内容");
            return;
        }
        if (msgType == 0) {
            showToast("请选择要发送的消息类型");
            return;
        }
        StringBuffer patientIds = new StringBuffer();
        StringBuffer phoneNums = new StringBuffer();
        // Walks the list in order and appends each selected patient's id and phone number with a
        // trailing comma, so both strings line up by index. Example: selected ids 7 and 9 give
        // "7,9,".
        for (int k = 0; k < mListData.size(); k++) {
            if (mListData.get(k).selectFlag) {
                patientIds.append(mListData.get(k).user_id + ",");
                phoneNums.append(mListData.get(k).telephone + ",");
            }
        }
        // An empty id buffer means no flag was set. This check must come before the trims below,
        // because on an empty string substring would get an end index of -1 and throw.
        if ("".equals(patientIds.toString())) {
            showToast("请至少选择一个患者");
            return;
        }
        String idStr = patientIds.toString();
        String phoneStr = phoneNums.toString();
        // Drops the trailing comma, so "7,9," becomes "7,9".
        phoneStr = phoneStr.substring(0, phoneStr.length() - 1);
        idStr = idStr.substring(0, idStr.length() - 1);
        final AllMessageInfo mes = new AllMessageInfo();
        mes.doctorId = getCurrDoctorICare().doctor_id;
        // Only one address list is sent: phone numbers when msgType is 2 (SMS), patient ids
        // otherwise, which at this point means msgType 1.
        if (msgType == 2) {// 短消息
            mes.idStr2 = phoneStr;
        } else {
            mes.idStr2 = idStr;
        }
        mes.msg = message_content;
        // The type is sent as the text "1" or "2".
        mes.msgType2 = msgType + "";
        new Thread() {
            BaseBeanMy sendResult;

            public void run() {
                DialogUtil.showProgress(TopicSendMessageActivity.this);
                // A blocking service call on the worker thread, with the message built above
                // captured as a final local.
                sendResult = MessageService.getInstance().doctorSendAllMessage(mes);
                // The result is handled on the UI thread. On success a toast is shown and the
                // activity is finished. On failure the server's msg is shown and the screen stays
                // open so the user can retry.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (sendResult.success) {
                            showToast("发送成功");
                            finish();
                        } else {
                            showToast(sendResult.msg);
                        }
                    }
                });
            }
        }.start();

    }

    /**
     * 数据加载类
     */
    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        DossierUserList4Json userListResult;

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled()) return null;
            // Passes page 1 and a page size of 1000000, the same two trailing arguments that
            // TopicUserListActivity uses for paging, so that one page can hold the topic's whole
            // patient list.
            userListResult = DossierService.getInstance().queryUserList(getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId(), currentTopic, "", 1, 1000000);
            // A null response becomes a failed result, so onPostExecute can read success without a
            // null check.
            if (userListResult == null)
                userListResult = new DossierUserList4Json(false, "接口调用异常");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogUtil.dismissProgress();
            // On failure the list stays as it was and no message is shown; only the progress
            // dialog is dismissed.
            if (userListResult.success) {
                mListData = userListResult.data.pageModel.pageData;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public class ViewHolder {
        public TextView tv_patient_name;
        public TextView tv_age;
        public TextView tv_sex;
        public TextView tv_number;
        public CheckBox cb_op;
    }

    private class OnCheckedChangeListenerImp implements android.widget.RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Matches the checked id against the two buttons; any other id leaves msgType
            // unchanged.
            if (nomal_message.getId() == checkedId) {
                msgType = 1;// 普通消息
            } else if (dx_message.getId() == checkedId) {
                msgType = 2;// 短信消息
            }
        }

    }

    // 适配器
    private class myAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public myAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and ignores convertView; the holder is stored as
            // the row's tag at the end.
            View v = inflater.inflate(R.layout.page_user_sendmessage_item, null);

            ViewHolder vh = new ViewHolder();

            vh.cb_op = (CheckBox) v.findViewById(R.id.cb_op);
            vh.tv_patient_name = (TextView) v.findViewById(R.id.tv_family_name);
            vh.tv_sex = (TextView) v.findViewById(R.id.tv_family_gender);
            vh.tv_age = (TextView) v.findViewById(R.id.tv_family_birth);
            vh.tv_number = (TextView) v.findViewById(R.id.tv_reg_no);

            final DossierUser d = mListData.get(position);
            vh.tv_patient_name.setText(d.name);

            // Only gender_code "1" gets the first label; any other value, including null, gets the
            // second.
            if ("1".equals(d.gender_code)) {
                vh.tv_sex.setText("男");
            } else {
                vh.tv_sex.setText("女");
            }

            // The age is shown only when birth_date is non-empty, computed from that string by
            // CommonlyUsedTools; otherwise the field is cleared.
            if (d.birth_date != null && !d.birth_date.equals("")) {
                int age = CommonlyUsedTools.getAgeByBirthday(d.birth_date);
                vh.tv_age.setText(age + "岁");
            } else {
                vh.tv_age.setText("");
            }

            vh.tv_number.setText(d.reg_no + "号");

            vh.cb_op.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles the model flag when the box is clicked. The CheckBox has already
                    // toggled itself, so view and model agree without a notify.
                    d.selectFlag = (!d.selectFlag);
                }
            });
            // setChecked does not fire the OnClickListener above, so binding the box from the flag
            // never flips the flag.
            if (d.selectFlag) {
                vh.cb_op.setChecked(true);
            } else {
                vh.cb_op.setChecked(false);
            }
            v.setTag(vh);

            return v;
        }

    }
}
