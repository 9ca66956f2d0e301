/*
 * Shows a bottom sheet of person, topic or form choices and writes the picked one into a caller's
 * TextView. The id of that TextView picks the dialog title and which entity subclass each list
 * item is cast to, so the list must hold the matching subclass. A tap marks only the tapped item
 * as checked, stores its id in the view's tag and its label in the view's text, then dismisses.
 * The checked flags live on the caller's list, so a later dialog built on the same list highlights
 * the last pick.
 */
package com.fenrivan.followup.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBottomEntity;
import com.fenrivan.followup.entity.BottomForm;
import com.fenrivan.followup.entity.BottomPerson;
import com.fenrivan.followup.entity.BottomTopic;

import java.util.List;

import me.shaohui.bottomdialog.BaseBottomDialog;

public class StatisticsBottomDialog extends BaseBottomDialog {

	/**
	 * The caller's list, stored by reference, so the isChecked flags set here change the caller's
	 * items.
	 */
	private List<? extends BaseBottomEntity> mListData;
	/**
	 * The target view: its id chooses the title and the cast, and it receives the picked tag and
	 * text.
	 */
	private TextView mTextView;

	public StatisticsBottomDialog(List<? extends BaseBottomEntity> listData, TextView textView) {
		this.mListData = listData;
		mTextView = textView;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.dialog_statistics_bottom;
	}

	@Override
	public void bindView(View v) {
		TextView tvTitle = v.findViewById(R.id.tv_title);
		TextView tvCancel = v.findViewById(R.id.tv_cancel);
		ListView lvList = v.findViewById(R.id.lv_list);

		lvList.setAdapter(new MyAdapter());
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The loop below sets true only at the tapped position, so exactly one item is
				// checked afterwards.
				BaseBottomEntity baseBottomEntity = mListData.get(position);
				for (int i = 0;i < mListData.size();i ++) {
					if (i == position) {
						mListData.get(i).isChecked = true;
					} else {
						mListData.get(i).isChecked = false;
					}
				}
				// An id other than these three leaves the view unchanged, but the flags above are
				// still updated and the dialog still closes.
				switch (mTextView.getId()) {
					case R.id.tv_person:
						BottomPerson bottomPerson = (BottomPerson) baseBottomEntity;
						mTextView.setTag(bottomPerson.writer);
						mTextView.setText(bottomPerson.content);
						break;
					case R.id.tv_topic:
						BottomTopic bottomTopic = (BottomTopic) baseBottomEntity;
						mTextView.setTag(bottomTopic.topicId);
						mTextView.setText(bottomTopic.topicName);
						break;
					case R.id.tv_form:
						BottomForm bottomForm = (BottomForm) baseBottomEntity;
						mTextView.setTag(bottomForm.formId);
						mTextView.setText(bottomForm.formName);
						break;
				}
				dismiss();
			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// The title follows the same id test as the item click.
		switch (mTextView.getId()) {
			case R.id.tv_person:
				tvTitle.setText("选择表单填写人");
				break;
			case R.id.tv_topic:
				tvTitle.setText("选择专题");
				break;
			case R.id.tv_form:
				tvTitle.setText("选择表单名称");
				break;
		}
	}

	/**
	 * Rows come straight from mListData by position, and getCount follows its size.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mListData.size();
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
			ViewHolder holder = null;
			// Inflates only when there is no recycled row; a recycled row carries its ViewHolder
			// in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_statistics_bottom, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BaseBottomEntity baseBottomEntity = mListData.get(position);
			// Both branches set a color, so a recycled row never keeps the highlight from an item
			// it showed before.
			if (baseBottomEntity.isChecked) {
				holder.tvContent.setTextColor(Color.parseColor("#467EBE"));
			} else {
				holder.tvContent.setTextColor(Color.parseColor("#4A4A4A"));
			}
			if (baseBottomEntity instanceof BottomPerson) {
				BottomPerson bottomPerson = (BottomPerson) baseBottomEntity;
				holder.tvContent.setText(bottomPerson.content);
			} else if (baseBottomEntity instanceof BottomTopic) {
				BottomTopic bottomTopic = (BottomTopic) baseBottomEntity;
				holder.tvContent.setText(bottomTopic.topicName);
			} else {
				BottomForm bottomForm = (BottomForm) baseBottomEntity;
				holder.tvContent.setText(bottomForm.formName);
			}
			return convertView;
		}
	}

	static class ViewHolder {

		TextView tvContent;

		public ViewHolder(View view) {

			tvContent = view.findViewById(R.id.tv_content);
		}

	}
}
