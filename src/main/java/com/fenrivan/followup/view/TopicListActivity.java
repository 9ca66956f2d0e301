/*
 * Shows the logged-in doctor's topics for the current team as a list, where each row's send area
 * opens the group-message screen for that topic. onCreate attaches an adapter that reads the
 * activity's mListData field on every call, then starts a background task that fetches the topics.
 * On success the task replaces mListData and notifies the adapter. Because the adapter keeps no
 * copy of its own, swapping the field and notifying is enough to redraw the rows.
 */
package com.fenrivan.followup.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.dossier.CsmTopic;
import com.fenrivan.followup.entity.dossier.CsmTopic4Json;
import com.fenrivan.followup.service.dossier.CsmTopicService;
import com.fenrivan.followup.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: TopicListActivity.java
 * @Description: 选择专题
 */
public class TopicListActivity extends LoginDoctorFilterActivity {
    private MyApplication mApp;
    private myAdapter mAdapter;
    ListView mListView;
    /**
     * Starts empty, so the adapter reports zero rows until the load task replaces this field with
     * the server's list.
     */
    List<CsmTopic> mListData = new ArrayList<CsmTopic>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_list);
        setTitle("选择专题");
        mApp = (MyApplication) getApplication();

        mListView = (ListView) findViewById(R.id.mListView);
        mAdapter = new myAdapter(getApplicationContext());
        // The adapter is attached before any data exists, so the list stays empty until
        // LoadDataTask finishes.
        mListView.setAdapter(mAdapter);

        new LoadDataTask().execute();
    }

    private class LoadDataTask extends AsyncTask<Void, Void, Void> {
        CsmTopic4Json topicResult;

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled()) return null;
            // Runs on a worker thread and stores the result in a field for onPostExecute, which
            // runs on the UI thread. The query is keyed by the doctor id and the application's
            // current team id.
            topicResult = CsmTopicService.getInstance().findByDocId(getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            DialogUtil.dismissProgress();
            // On failure nothing changes: the list keeps its previous contents, which start empty,
            // and no message is shown.
            if (topicResult.success) {
                // Swaps in the returned list object itself; the adapter picks it up because
                // getCount and getView read the field each time.
                mListData = topicResult.data;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public class ViewHolder {
        public TextView item_topic_topic_date;// 下发时间
        public TextView item_topic_topic_name;// 专题名称
        public TextView item_topic_csm_num;// 随访人数
        public TextView item_topic_topic_des;// 专题描述
        public LinearLayout ll_send;// 群发消息
    }

    // 适配器
    private class myAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context ctx;

        public myAdapter(Context context) {
            ctx = context;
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
            // Inflates a fresh row on every call and ignores convertView, so the ViewHolder is
            // only local grouping and is never stored on the row.
            View v = inflater.inflate(R.layout.item_topic_send_message, null);

            ViewHolder vh = new ViewHolder();
            final CsmTopic ct = mListData.get(position);

            vh.item_topic_topic_date = (TextView) v.findViewById(R.id.item_topic_topic_date);
            // Each null text field is shown as an empty string, and the same pattern is used for
            // the three fields below.
            vh.item_topic_topic_date.setText(ct.valid_time == null ? "" : ct.valid_time);

            vh.item_topic_topic_name = (TextView) v.findViewById(R.id.item_topic_topic_name);
            vh.item_topic_topic_name.setText(ct.topic_name == null ? "" : ct.topic_name);

            vh.item_topic_csm_num = (TextView) v.findViewById(R.id.item_topic_csm_num);
            vh.item_topic_csm_num.setText(ct.csm_num == null ? "" : ct.csm_num);

            vh.item_topic_topic_des = (TextView) v.findViewById(R.id.item_topic_topic_des);
            vh.item_topic_topic_des.setText(ct.topic_des == null ? "" : ct.topic_des);

            // 群发消息
            vh.ll_send = (LinearLayout) v.findViewById(R.id.ll_send);
            vh.ll_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ct is captured per row, so the click opens the screen for the topic that was
                    // at this position when the row was built.
                    Intent popicIntent = new Intent(TopicListActivity.this, TopicSendMessageActivity.class);
                    // The key "topicId" must match the key that TopicSendMessageActivity reads
                    // with getStringExtra.
                    popicIntent.putExtra("topicId", ct.id);
                    startActivity(popicIntent);
                }
            });
            return v;
        }

    }
}
