/*
 * Binds each ArticleInfo in the caller's list to a newly inflated row showing title, date and two
 * counts. It reads that list directly, so its count and rows follow whatever the owning screen
 * adds or clears before notifying.
 */
package com.fenrivan.followup.view.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.ArticleInfo;

import java.util.List;

public class ArticleAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<ArticleInfo> mData;
	/**
	 * Holds only the holder built by the latest getView call.
	 */
	private ViewHolder holder = null;

	public ArticleAdapter(Context context, List<ArticleInfo> mData) {
		this.context = context;
		this.mData = mData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the article; callers index their own data list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView tv_title;
		public TextView tv_collect;
		public TextView tv_forward;
		public TextView tv_time;
		public ImageView iv_article;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every call inflates a new row and does not use convertView, so the holder stored with
		// setTag is not read back here.
		holder = new ViewHolder();
		View view = mInflater.inflate(R.layout.item_article, null);

		holder.iv_article = (ImageView) view.findViewById(R.id.iv_article);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.tv_collect = (TextView) view.findViewById(R.id.tv_collect);
		holder.tv_forward = (TextView) view.findViewById(R.id.tv_forward);
		holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
		view.setTag(holder);// 绑定ViewHolder对象

		holder.tv_title.setText(mData.get(position).title);
		holder.tv_time.setText(mData.get(position).addDate);

		// viewCount goes with the collect label and attentionCount with the forward label, the
		// same pairing the detail screen uses.
		holder.tv_collect.setText(mData.get(position).viewCount + "人收藏");
		holder.tv_forward.setText(mData.get(position).attentionCount + "人转发");

		return view;
	}
}
