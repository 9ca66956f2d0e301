/*
 * Binds Message entries to rows of a SwipeListView. getView inflates a new row or reuses a
 * recycled one, fills in the name, time and content, and shows an unread marker for status "N". It
 * also wires the row's delete button to close and dismiss that row in the swipe list. Row views
 * are cached in a ViewHolder kept as the row's tag.
 */
package com.fenrivan.followup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.message.Message;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<Message> {

	/**
	 * This field is shared across calls. Each getView reassigns it to the holder of the row being
	 * bound, so it refers to the current row only during that call.
	 */
	ViewHolder holder = null;
	private List<Message> mListData;
	private LayoutInflater mInflater;
	private Context context;
	private SwipeListView mSwipeListView;

	public MessageAdapter(Context ctxt, int resourceId, List<Message> mListData, SwipeListView returninfoListView) {
		super(ctxt, resourceId, mListData);
		context = ctxt;
		this.mListData = mListData;
		mInflater = LayoutInflater.from(ctxt);
		this.mSwipeListView = returninfoListView;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Message getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			holder = new ViewHolder();
			// Rows are inflated without a parent. The holder is attached with setTag so that
			// recycled rows skip the findViewById lookups.
			convertView = mInflater.inflate(R.layout.message_item, null);
	        holder.sys_message_name = (TextView)convertView.findViewById(R.id.sys_message_username);
	        holder.sys_message_time = (TextView)convertView.findViewById(R.id.sys_message_time);
	        holder.sys_message_content = (TextView)convertView.findViewById(R.id.sys_message_content);
	        holder.iv_nored = (ImageView)convertView.findViewById(R.id.iv_nored);
			holder.mBackDelete  = (Button)convertView.findViewById(R.id.btn_rows_delete);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		Message message=mListData.get(position);
		holder.sys_message_name.setText(message.from_user_name);
		holder.sys_message_time.setText(message.time_desc);
		holder.sys_message_content.setText(message.msg_content);
		// Only status "N" shows the marker. Any other status hides it with INVISIBLE, which keeps
		// the row's layout space.
		if (message.status.equals("N")) {
			holder.iv_nored.setVisibility(View.VISIBLE);
		}else {
			holder.iv_nored.setVisibility(View.INVISIBLE);
		}
		
		// A new listener is set on every bind, replacing the one from the row's earlier position,
		// so the captured position matches the message now shown.
		holder.mBackDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row is animated closed first, then the SwipeListView is asked to dismiss the
				// same position.
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		}); 

		return convertView;
	}
	public class ViewHolder {
		public TextView sys_message_name;
		public TextView sys_message_time;
		public TextView sys_message_content;
		public ImageView iv_nored;
		public Button mBackDelete;
	}
}
