/*
 * Adapter for a SwipeListView of HealingInfo4Json.DisPlans entries. Each row shows the entry's
 * title and a delete control that closes the row's swipe and then dismisses that row through the
 * SwipeListView.
 */
package com.fenrivan.followup.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealingInfo4Json;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class DisPlanAdapter extends BaseAdapter {
	/**
	 * A single holder field is overwritten on every getView call. It is not attached to the row
	 * view.
	 */
	ViewHolder holder = null;
	private LayoutInflater mInflater;
	private List<HealingInfo4Json.DisPlans> mListDisplan;
	private HealingInfoActivity context;
	private SwipeListView mSwipeListView; // 在这里用listview也可以

	public DisPlanAdapter(HealingInfoActivity context, int resource,
			List<HealingInfo4Json.DisPlans> objects, SwipeListView swipeListView) {
		this.context = context;
		// Keeps the caller's list by reference, so changes the caller makes show after
		// notifyDataSetChanged.
		mListDisplan = objects;
		mInflater = LayoutInflater.from(context);
		this.mSwipeListView = swipeListView;
	}

	public int getCount() {
		return mListDisplan.size();
	}

	public HealingInfo4Json.DisPlans getItem(int position) {
		return mListDisplan.get(position);
	}

	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final HealingInfo4Json.DisPlans mDisplan = mListDisplan.get(position);
		holder = new ViewHolder();
		// A fresh row is inflated on every call and convertView is not reused.
		convertView = mInflater.inflate(R.layout.healinginfo_displan_item, null);
		holder.tv_displan_name = (TextView) convertView.findViewById(R.id.tv_displan_name);
		holder.tv_displan_name.setText(mDisplan.title);
		
		holder.tv_button_del = convertView.findViewById(R.id.tv_button_del);
		holder.tv_button_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is the final getView argument, so both calls act on the row whose
				// delete control was pressed.
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});
		return convertView;
	}

	public class ViewHolder {

		public View iv_swiplide;
		public TextView tv_displan_name;
        public View tv_button_del;
        public Button tv_button_modify;
        public boolean isOpFlg=false;
	}

}
