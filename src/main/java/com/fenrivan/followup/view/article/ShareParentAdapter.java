package com.fenrivan.followup.view.article;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.PatientInfo1;
import com.fenrivan.followup.entity.PatientInfo4Json;
import com.fenrivan.followup.entity.Topic4Json1;
import com.fenrivan.followup.service.dossier.ArticleService;
import com.fenrivan.followup.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per topic, each with a nested patient list that is loaded on its own.
 */
public class ShareParentAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<Topic4Json1.TopicInfo> mData;
	private String doctorId;
	private String teamId;
	
	// 每个话题对应的患者列表及其适配器
	List<ShareChildAdapter> adapters = new ArrayList<ShareChildAdapter>();
	/**
	 * lists and adapters hold one entry per topic position, created the first time that row is drawn.
	 */
	List<List<PatientInfo1>> lists = new ArrayList<List<PatientInfo1>>();
	/**
	 * Count of successful loads; each reply fills the list of its own topic position.
	 */
	int flag = 0;

	public ShareParentAdapter(Context context, List<Topic4Json1.TopicInfo> mData, String doctorId, String teamId) {
		this.context = context;
		this.mData = mData;
		mInflater = LayoutInflater.from(context);
		this.doctorId = doctorId;
		this.teamId = teamId;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		while (lists.size() <= position) {
			lists.add(null);
			adapters.add(null);
		}
		if (lists.get(position) == null) {
			final ArrayList<PatientInfo1> list = new ArrayList<PatientInfo1>();
			lists.set(position, list);
			ShareChildAdapter adapter = new ShareChildAdapter(context, list);
			adapters.set(position, adapter);
			// The first draw of a row starts the request for this topic's patients; redraws reuse it.
			new LoadDataTask(position).execute(mData.get(position).id);
		}

		View view = mInflater.inflate(R.layout.item_share_parent, null);
		MyListView listView = (MyListView) view.findViewById(R.id.lv_child);
		
		// Takes the adapter by row position.
		listView.setAdapter(adapters.get(position));
		TextView tv_topic = (TextView) view.findViewById(R.id.tv_topic);
		tv_topic.setText(mData.get(position).topic_name);
		return view;
	}

	private class LoadDataTask extends AsyncTask<String, Void, Void> {

		PatientInfo4Json aj;
		private final int index;

		LoadDataTask(int index) {
			this.index = index;
		}

		@Override
		protected Void doInBackground(String... topic) {
			if (isCancelled()) {
				return null;
			}
			// Only the first page of 10 patients per topic is requested.
			aj = ArticleService.getInstance().queryPatientList(doctorId, "0", topic[0], 1, 10);
			if (aj == null) {
				aj = new PatientInfo4Json(false, "接口调用异常");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			Log.d("msg", aj.msg);
			if (aj.success) {// 查询成功
				// Tests the topic list mData, not the patients already loaded; flag only counts
				// loads, and the reply fills its own topic's list.
				if (aj.data.pageModel.pageData.size() == 0 && mData.size() == 0) {// listview为空,接口无信息
					flag++;
				} else {
					lists.get(index).addAll(aj.data.pageModel.pageData);
					adapters.get(index).notifyDataSetChanged();
					flag++;
				}
			}
		}

		@Override
		protected void onCancelled() {
		}
	}
}
