/*
 * Loads the topic list for the current doctor and team in the background and shows each topic name
 * as a centred row. Tapping a row passes that topic's id and name as a KeyValue to
 * PriorityListener and dismisses the dialog. onCreate first attaches an adapter over the empty
 * topicList and then starts LoadDataTask, which refills that same list on success. A progress
 * dialog covers the load.
 */
package com.fenrivan.followup.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.Topic4Json1;
import com.fenrivan.followup.service.dossier.ArticleService;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.Validator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseTitleDialog extends Dialog {
	public Activity context;
	private GroupSelectAdapter topicListAdapter;
	private ListView lv_topic_data;
	private List<Topic4Json1.TopicInfo> topicList = new ArrayList<>();
	private Topic4Json1 r4j;
	private MyApplication mApp;
	private PriorityListener listener;

	public interface PriorityListener {
		/**
		 * 刷新优先级列表界面
		 *
		 */
		void refreshPriorityUI(KeyValue keyValue);
	}

	public ChooseTitleDialog(Activity context,PriorityListener gListener) {
		super(context, R.style.team_dialog);
		this.context = context;
		listener = gListener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除android系统自带的title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_choose_title);
		mApp = (MyApplication) context.getApplication();
		initView();
		new LoadDataTask().execute();
	}
	public  void  initView(){
		lv_topic_data = (ListView) findViewById(R.id.lv_topic_data);
		//设置adpter
		topicListAdapter = new GroupSelectAdapter(topicList);
		lv_topic_data.setAdapter(topicListAdapter);
		lv_topic_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Reads from r4j.data rather than topicList. Positions match because topicList is
				// filled by copying r4j.data, and rows exist only after that copy.
				listener.refreshPriorityUI(new KeyValue(r4j.data.get(position).id,r4j.data.get(position).topic_name));
				dismiss();
			}
		});
	}
	/**
	 * The adapter is given the dialog's own topicList instance, so onPostExecute's clear and
	 * addAll are shown once notifyDataSetChanged runs.
	 */
	public class GroupSelectAdapter extends BaseAdapter {
		public List<Topic4Json1.TopicInfo> topicList;
		private Map<Integer, View> map = new HashMap<Integer, View>();
		public GroupSelectAdapter(List<Topic4Json1.TopicInfo> topicList) {
			this.topicList = topicList;
		}
		public Map<Integer, View> getMap() {
			return map;
		}
		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each row is a new TextView built in code, 40dp high with 16-size centred text, with
			// no layout inflation or view reuse.
			TextView text= new TextView(parent.getContext());
			text.setHeight(DensityUtils.dp2px(context, 40));
			text.setTextSize(16);
			text.setGravity(Gravity.CENTER);
			text.setText(topicList.get(position).topic_name);
			return text;
		}

	}
	private class LoadDataTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogUtil.showProgress(context);
		}

		@Override
		protected Void doInBackground(String... params) {

			try {
				// A blank current team id is replaced by "0" before the query.
				String teamId =  mApp.getCurrentTeamId();
				if (Validator.isBlank(mApp.getCurrentTeamId())) {
					teamId = "0";
				}
				r4j = ArticleService.getInstance().queryTopicList(
						mApp.getCurrDoctorICare().doctor_id, teamId);
			} catch (Exception e) {
				e.printStackTrace();
				// The catch stores a failed result carrying the exception message, so
				// onPostExecute shows that message in a toast.
				r4j = new Topic4Json1(false, "调用接口异常！" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// A successful response with null data leaves the list unchanged.
			if (r4j.success) {
				if (r4j.data != null)  {
					topicList.clear();
					topicList.addAll(r4j.data);
					topicListAdapter.notifyDataSetChanged();
				}
			} else {
				Toast.makeText(context, r4j.msg, Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

}
