package com.fenrivan.followup.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealingGroupItem;

import java.util.List;

/**
 * Row adapter for HealingGroup. Each row shows the item's type_name and a delete icon that passes
 * the item's id to the owning activity's removeItem, which asks for confirmation before deleting
 * on the server.
 */
public class HealingGroupAdapter extends ArrayAdapter<HealingGroupItem> {
	int layoutResource;
	public HealingGroup context;

	public HealingGroupAdapter(HealingGroup context, int layoutResource,
			List<HealingGroupItem> ll_data) {
		super(context, layoutResource, ll_data);
		this.layoutResource = layoutResource;
		this.context = context;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final HealingGroupItem item = getItem(position);
		LayoutInflater inflater = context.getLayoutInflater();
		// convertView is ignored, so a new row is inflated on every call and each click handler
		// captures that row's own item.
		view = inflater.inflate(layoutResource, null);
		ImageView imageview = (ImageView) view.findViewById(R.id.iv_del);
		imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.removeItem(item.id);
				
			}
		});

		TextView tv_title = (TextView) view
				.findViewById(R.id.text);
		tv_title.setText(item.type_name);
		return (view);
	}
}
