/*
 * Lets a doctor tick topics from a server list, or create a new topic, and returns the ticked ones
 * to the caller. onCreate binds topicList to the list view and starts LoadDataTask, which fetches
 * topics for the current doctor, team and healingId in the background and refills topicList on the
 * UI thread. OK walks the item views the adapter has recorded and collects each checked one as a
 * KeyValue of tag and text. It passes that list to the PriorityListener and dismisses. Create
 * checks the name, fills a new SaveTopic and runs saveTopicTask, which on success reloads the list
 * through another LoadDataTask.
 */
package com.fenrivan.followup.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.Topic4Json1;
import com.fenrivan.followup.entity.dossier.SaveTopic;
import com.fenrivan.followup.service.dossier.ArticleService;
import com.fenrivan.followup.service.dossier.CsmTopicService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.view.GroupSelectAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 入组弹窗：选择或新建专题
 */
public class InGroupDialog extends Dialog implements View.OnClickListener {
    public Activity context;
    private MyApplication mApp;
    ListView lv_topic_data;
    TextView create_topic;
    TextView tv_cancel;
    TextView tv_ok;
    EditText new_topic;
    //病例管理
    private String healingId;
    //接口数据
    private Topic4Json1 r4j;
    //专题列表
    private List<Topic4Json1.TopicInfo> topicList = new ArrayList<>();
    //适配器
    private GroupSelectAdapter topicListAdapter;
    //保存专题信息
    private SaveTopic saveTopic = new SaveTopic();

    /**
     * Called on every OK press with no null check, so a listener must be passed in.
     */
    private PriorityListener listener;

    public InGroupDialog(Activity mContext, String healingId, PriorityListener listener) {
        super(mContext, R.style.team_dialog);
        this.context = mContext;
        this.healingId = healingId;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_in_group);
        // Both tasks and the create path read mApp, so it is set before any of them can run.
        mApp = (MyApplication) this.context.getApplication();
        initView();
        // A null or empty healingId is sent as "0", both to queryTopicList and to later reloads.
        if (healingId == null || "".equals(healingId)) healingId = "0";
        new LoadDataTask().execute(healingId);
    }


    /**
     * 初始化组件
     */
    public void initView() {
        // 加载专题List
        lv_topic_data = (ListView) findViewById(R.id.lv_topic_data);
        // The adapter holds this same topicList instance. LoadDataTask can therefore clear and
        // refill it and then call notifyDataSetChanged without building a new adapter.
        topicListAdapter = new GroupSelectAdapter(context, topicList);
        lv_topic_data.setAdapter(topicListAdapter);

        //获取按钮
        create_topic = (TextView) findViewById(R.id.create_topic);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        //新专题
        new_topic = (EditText) findViewById(R.id.new_topic);
        //设置监听
        create_topic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                List<KeyValue> memuDataSource = new ArrayList<>();
                // Selection is read from the views held in the adapter's map, not from topicList.
                // Each checked CheckedTextView gives its tag as the key and its text as the value.
                Map<Integer, View> map = topicListAdapter.getMap();
                for (Integer key : map.keySet()) {
                    View view = map.get(key);
                    CheckedTextView ctv = (CheckedTextView) view.findViewById(R.id.ctx_topic);
                    boolean selected = ctv.isChecked();
                    if (selected) {
                        KeyValue bean = new KeyValue(ctv.getTag().toString(), (String) ctv.getText());
                        memuDataSource.add(bean);
                    }
                }
                //返回数据
                listener.refreshPriorityUI(memuDataSource);

                dismiss();
                break;
            case R.id.create_topic:
                // A blank name shows a toast, and the break leaves the switch without saving
                // anything.
                if (Validator.isBlank(new_topic.getText().toString())){
                    Toast.makeText(context,"专题名称不能为空!",Toast.LENGTH_LONG).show();
                    break;
                }
                // A new SaveTopic is built for each create, so no field from an earlier request
                // carries over.
                saveTopic = new SaveTopic();
                saveTopic.createUser = mApp.getCurrDoctorICare().doctor_id;
                saveTopic.owner = mApp.getCurrDoctorICare().doctor_id;
                saveTopic.disable = "0";
                // A blank current team id is sent as "0", matching LoadDataTask.
                if (Validator.isBlank(mApp.getCurrentTeamId())) saveTopic.teamId = "0";
                else  saveTopic.teamId = mApp.getCurrentTeamId();
                saveTopic.topicName = new_topic.getText().toString();
                //保存专题
                new saveTopicTask().execute(healingId);
                // The name was already copied into saveTopic.topicName, so clearing the field does
                // not change the request in flight.
                new_topic.setText("");
                break;
        }
    }

    /**
     * 选中专题回调
     */
    public interface PriorityListener {
        public void refreshPriorityUI(List<KeyValue> sourceList);
    }


    /**
     * 加载专题数据
     */
    private class LoadDataTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... p) {
            try {
                String teamId = mApp.getCurrentTeamId();
                // A blank team id falls back to "0" before the query.
                if (Validator.isBlank(mApp.getCurrentTeamId())) teamId = "0";
                //获取专题列表
                r4j = ArticleService.getInstance().queryTopicList(mApp.getCurrDoctorICare().doctor_id, teamId, p[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception becomes a failed result carrying this text plus the exception
                // message, which onPostExecute shows as a toast.
                r4j = new Topic4Json1(false,"调用接口异常！" + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes any progress indicator shown through DialogUtil, including the one
            // saveTopicTask opens before a reload.
            DialogUtil.dismissProgress();
            if (r4j.success){
                // A success with null data leaves the current list as it is.
                if (r4j.data != null) {
                    topicList.clear();
                    topicList.addAll(r4j.data);
                    //加载完成之后刷新适配器
                    topicListAdapter.notifyDataSetChanged();
                }
            }else {
                Toast.makeText(context,r4j.msg,Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * 保存新建的专题信息
     */
    private class saveTopicTask extends AsyncTask<String, Void, Void> {
        private BaseBeanMy isSuc;

        @Override
        protected Void doInBackground(String... params) {
            // Reassigns healingId from the value passed to execute, which onClick takes from the
            // same field.
            healingId = params[0];
            DialogUtil.showProgress(context);
            try {
                //保存专题
                 isSuc = CsmTopicService.getInstance().saveTopic(saveTopic);
            } catch (Exception ex) {
                isSuc = new BaseBeanMy(false, "接口异常!" + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            DialogUtil.dismissProgress();
            if (!isSuc.success){
               Toast.makeText(context,isSuc.msg,Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(context,"新建成功",Toast.LENGTH_LONG).show();
                //重新加载专题
                new LoadDataTask().execute(healingId);
            }
            super.onPostExecute(v);
        }
    }

}
