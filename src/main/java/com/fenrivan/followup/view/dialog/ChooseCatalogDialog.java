/*
 * Shows a two-level catalog of healing groups in a list and reports the item the user taps back to
 * the caller through PriorityListener. Rows come from the list passed to the constructor when it
 * is non-empty. Otherwise LoadDataTask fetches all groups for doctorId off the main thread and
 * fills hdata on success. Each row shows the parent name plus one child view per entry in
 * children_type. Tapping the parent icon or a child icon sends that item's id and type_name to
 * refreshPriorityUI and then dismisses the dialog.
 */
package com.fenrivan.followup.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealingAllGroupItem;
import com.fenrivan.followup.entity.HealingAllGroupItem4Json;
import com.fenrivan.followup.entity.HealingGroupItem;
import com.fenrivan.followup.service.HealingService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCatalogDialog extends Dialog {
	public Context context;
	private LayoutInflater mInflater;
	ListView lv_course_data = null;
	private MyExAdapter courseListAdapter;
	/**
	 * hdata is the adapter's only backing list and is changed only on the main thread, in onCreate
	 * and onPostExecute, each time followed by notifyDataSetChanged.
	 */
	private List<HealingAllGroupItem> hdata = new ArrayList<HealingAllGroupItem>();
	ViewHolder_SJ holder = null;
	String doctorId;
	public List<HealingAllGroupItem> itemData = new ArrayList<>();
	private PriorityListener listener;

	public interface PriorityListener {
		/**
		 * 刷新优先级列表界面
		 */
		void refreshPriorityUI(String type_id, String type_name);
	}


	public ChooseCatalogDialog(Context context, String id,
							   List<HealingAllGroupItem> data, PriorityListener gListener) {
		super(context);
		this.context = context;
		// itemData is a new list holding the caller's items, so later additions to the caller's
		// list are not shown here. data must be non-null because ArrayList.addAll throws on null;
		// an empty list makes onCreate load from the service instead.
		itemData.addAll(data);
		doctorId = id;
		listener = gListener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除android系统自带的title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialog_catalog_choose);

		lv_course_data = (ListView) findViewById(R.id.lv_course_data);
		courseListAdapter = new MyExAdapter();
		lv_course_data.setAdapter(courseListAdapter);
		// A preloaded list skips the network call entirely; only an empty one starts LoadDataTask.
		if(itemData.size() > 0){
			hdata.clear();
			hdata.addAll(itemData);
			courseListAdapter.notifyDataSetChanged();
		}else{
			new LoadDataTask().execute();
		}
	}


	public class ViewHolder_SJ {
		public TextView parent_textview;
		public LinearLayout choose_icon;
		public LinearLayout ll_cat_add;
	}
	class MyExAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return hdata.size();
		}

		@Override
		public Object getItem(int position) {
			return hdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row and ignores convertView, so the child views below
			// are rebuilt from the current data each time the row is bound.
			mInflater = LayoutInflater.from(context);
			holder = new ViewHolder_SJ();
			convertView = mInflater.inflate(R.layout.item_cata_parent_choose, null);
			holder.parent_textview = (TextView) convertView
					.findViewById(R.id.parent_textview);
			holder.choose_icon = (LinearLayout) convertView
					.findViewById(R.id.choose_icon);
			holder.ll_cat_add = (LinearLayout) convertView
					.findViewById(R.id.ll_cat_add);
			final HealingAllGroupItem app = hdata.get(position);
			LayoutInflater inflater = LayoutInflater.from(context);
			// Clearing the container first keeps children from piling up if the same layout is
			// filled again.
			holder.ll_cat_add.removeAllViews();
			// A null or empty children_type gives a row with only the parent name and its icon.
			if (app.children_type != null && app.children_type.size() > 0) {
				for (int j = 0; j < app.children_type.size(); j++) {
					final HealingGroupItem child = app.children_type.get(j);
					View view1  = inflater.inflate(R.layout.item_cata_child_choose, null);
					TextView child_textview = (TextView) view1
							.findViewById(R.id.child_textview);
					LinearLayout child_choose_icon = (LinearLayout) view1
							.findViewById(R.id.child_choose_icon);
					child_textview.setText(child.type_name);
					// Each child listener captures its own child, so a tap reports that child's id
					// rather than the parent's.
					child_choose_icon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// listener is taken from the constructor without a null check, so a
							// null listener throws here on the first tap.
							listener.refreshPriorityUI(child.id,child.type_name);
							dismiss();
						}
					});
					holder.ll_cat_add.addView(view1);
				}
			} 
			holder.choose_icon.setOnClickListener (new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.refreshPriorityUI(app.id,app.type_name);
					dismiss();
				}
			});
			holder.parent_textview.setText(app.type_name);
			return convertView;
		}
	}
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		HealingAllGroupItem4Json r4j;

		@Override
		protected Void doInBackground(Void... arg0) {
			// A task cancelled before it starts skips the request and leaves r4j null, which
			// onPostExecute treats as a failed load.
			if (isCancelled()) {
				return null;
			}
			try {
				// Any exception is only logged, so r4j stays null and the list stays empty.
				r4j = HealingService.getInstance().findAllCourse(doctorId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// the request failed with an exception, nothing to show
			if (r4j == null) {
				super.onPostExecute(result);
				return;
			}
			// On success the whole list is replaced by r4j.data; on failure the current rows stay
			// and the server message is shown in a toast.
			if (r4j.success) {
				hdata.clear();
				hdata.addAll(r4j.data);
				courseListAdapter.notifyDataSetChanged();
			} else {
				ToastUtils.showToast(context, r4j.msg, 0);
			}
			super.onPostExecute(result);
		}

	}

}
