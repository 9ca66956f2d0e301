/*
 * Multi-select ListView adapter for topic labels. Each position's row is inflated once and kept in
 * a position-keyed map, so a toggled check survives scrolling. getMap exposes those cached rows,
 * and each row's CheckedTextView carries the topic id as its tag. getItem and getItemId return
 * placeholder values.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Topic4Json1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选分组标签适配器
 */

public class GroupSelectAdapter extends BaseAdapter {
	public List<Topic4Json1.TopicInfo> topicList;
	private LayoutInflater inflater;
	/**
	 * Keys are list positions, so the cache stays valid only while topicList keeps the same order
	 * and size.
	 */
	private Map<Integer, View> map = new HashMap<Integer, View>(); 
	
	public GroupSelectAdapter(Activity context, List<Topic4Json1.TopicInfo> list){
		topicList = list;
		inflater = LayoutInflater.from(context);
	}
	
	public Map<Integer, View> getMap(){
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
		// 每个位置的视图只创建一次并缓存，以保留勾选状态
        if(map.containsKey(position)) {
            return map.get(position);
        }
		// The row is inflated with no parent because it is cached and returned as is on later
		// calls, ignoring convertView.
		View view = inflater.inflate(R.layout.group_select_item, null);
		CheckedTextView ctv_t = (CheckedTextView) view.findViewById(R.id.ctx_topic);
		ctv_t.setText(topicList.get(position).topic_name);
		ctv_t.setTag(topicList.get(position).id);
		// A row starts checked only when isRelated equals "1"; any other value, including null,
		// leaves it unchecked.
		if("1".equals(topicList.get(position).isRelated))
			ctv_t.setChecked(true);
		ctv_t.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckedTextView ctv  = (CheckedTextView)v;
				// Clicking toggles the check directly on the cached view, and that view is where
				// the current selection lives.
				ctv.setChecked(!ctv.isChecked());
			}
		});
		map.put(position,view);
		return view;  
		}

}
