package com.fenrivan.followup.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.followup.R;

import java.util.List;

//待办
public class TodoAdapter extends BaseAdapter {
	private LayoutInflater listContainer; // view
	private List<TodoList4Json.TodoListData> listItems; // 数据list
	private TodoActivity context;

	public TodoAdapter(TodoActivity context,
			List<TodoList4Json.TodoListData> ltodo) {
		this.context = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器
		this.listItems = ltodo;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int i) {
		return listItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemViewHolder listItemView = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are cached in the tag. Later calls reuse them, which is why every shown value
		// below is set on each call.
		if (convertView == null) {
			listItemView = new ListItemViewHolder();
			// 获取控件对象
			convertView = listContainer.inflate(
					R.layout.item_todo, null);
			listItemView.iv_gender = (ImageView) convertView
					.findViewById(R.id.iv_gender);
			listItemView.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			listItemView.tv_age = (TextView) convertView
					.findViewById(R.id.tv_age);
			listItemView.tv_num = (TextView) convertView
					.findViewById(R.id.tv_num);
			listItemView.tv_text = (TextView) convertView
					.findViewById(R.id.tv_text);
			listItemView.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_arrow);
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemViewHolder) convertView.getTag();
		}

		// Gender "1" shows the male icon and "2" the female icon; null or any other value shows
		// the unknown icon.
		if (listItems.get(position).gender == null) {
			listItemView.iv_gender
					.setImageResource(R.drawable.iv_gender_unknown);
		} else if (listItems.get(position).gender.equals("1")) {
			listItemView.iv_gender.setImageResource(R.drawable.iv_gender_men);
		} else if (listItems.get(position).gender.equals("2")) {
			listItemView.iv_gender.setImageResource(R.drawable.iv_gender_women);
		} else {
			listItemView.iv_gender
					.setImageResource(R.drawable.iv_gender_unknown);
		}
		// A null or empty name shows 匿名. An age such as "45" shows as "45岁", and a missing age
		// clears the text so a recycled row shows no stale age.
		if (listItems.get(position).name != null
				&& !"".equals(listItems.get(position).name)) {
			listItemView.tv_name.setText("" + listItems.get(position).name);
		} else {
			listItemView.tv_name.setText("匿名");
		}
		if (listItems.get(position).age != null
				&& !"".equals(listItems.get(position).age)) {
			listItemView.tv_age.setText(listItems.get(position).age+"岁");
		} else {
			listItemView.tv_age.setText("");
		}
		// The count is the number of plans, so an entry with three plans shows "3".
		listItemView.tv_num
				.setText(listItems.get(position).plans.size() + "");
		return convertView;
	}

	/**
	 * Caches a row's views so getView avoids repeated findViewById calls on recycled rows.
	 */
	public class ListItemViewHolder { // 自定义控件集合 view
		public ImageView iv_gender;
		public TextView tv_name;
		public TextView tv_age;
		public TextView tv_num;
		public TextView tv_text;
		public ImageView iv_arrow;
	}
}
