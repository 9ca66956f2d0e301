/*
 * Renders the patients of one topic and lets each be toggled into or out of
 * ShareActivity.shareList. A row's circle button starts drawn as selected when its patient is
 * already in shareList; each tap flips it, adds or removes the patient, and rebuilds the
 * space-separated names shown in ShareActivity.tv_names. Rows are inflated fresh on every call and
 * fill sex, age and diagnosis from the patient's fields.
 */
package com.fenrivan.followup.view.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.PatientInfo1;
import com.fenrivan.followup.util.CommonlyUsedTools;

import java.util.List;

public class ShareChildAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<PatientInfo1> mData;

	/**
	 * Rebuilt from empty on each tap from the whole shareList, so it covers picks from every
	 * topic, not just this adapter's patients.
	 */
	private String names = "";

	public ShareChildAdapter(Context context, List<PatientInfo1> mData) {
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
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_share_child, null);
		final TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		TextView tvSex = (TextView) view.findViewById(R.id.tv_sex);
		TextView tvAge = (TextView) view.findViewById(R.id.tv_age);
		TextView tvTopic = (TextView) view.findViewById(R.id.tv_topic);
		TextView tvDiagnose = (TextView) view.findViewById(R.id.tv_diagnose);
		final ImageButton ib_oval = (ImageButton) view.findViewById(R.id.ib_oval);
		// contains relies on PatientInfo1 equality, while the removal loop below matches by name.
		final boolean inShareList = ShareActivity.shareList.contains(mData.get(position));
		if (inShareList) {
			ib_oval.setImageResource(R.drawable.oval812);
		}

		ib_oval.setOnClickListener(new View.OnClickListener() {
			// Per-row toggle state; a row built again starts from whether its patient is
			// already in shareList.
			Boolean selected = !inShareList;

			@Override
			public void onClick(View v) {
				if (selected) { // true
					names = "";
					ib_oval.setImageResource(R.drawable.oval812);

					// Appended at the end, so the label lists patients in picking order: picking A
					// then B shows "A B ".
					ShareActivity.shareList.add(mData.get(position));
					for (int i = 0; i < ShareActivity.shareList.size(); i++) {
						names = names + ShareActivity.shareList.get(i).name
								+ " ";
					}
					ShareActivity.tv_names.setText(names);

				} else { // false
					names = "";
					ib_oval.setImageResource(R.drawable.oval811);

					// Finds the patient to remove by comparing names rather than the objects
					// themselves.
					for (int j = 0; j < ShareActivity.shareList.size(); j++) {
						if (ShareActivity.shareList.get(j).name
								.equals(mData.get(position).name)) { // 找到该患者并移除
							ShareActivity.shareList.remove(j);
						}
					}

					for (int i = 0; i < ShareActivity.shareList.size(); i++) {
						names = names + ShareActivity.shareList.get(i).name
								+ " ";
					}
					ShareActivity.tv_names.setText(names);
				}
				selected = !selected;
			}
		});

		tvName.setText(mData.get(position).name);
		// Only code "2" sets the sex text; any other code leaves the layout's default.
		if (mData.get(position).gender_code.equals("2")) {
			tvSex.setText("女");
		}

		tvTopic.setText(mData.get(position).topic_name);

		String birth = mData.get(position).birth_date;
		// Age is filled only for a non-null, non-empty birth date and is computed by
		// CommonlyUsedTools.getAgeByBirthday.
		if (birth != null && !birth.equals("")) {
			tvAge.setText(CommonlyUsedTools.getAgeByBirthday(birth) + "岁");
		}

		tvDiagnose.setText("诊断：" + mData.get(position).diagnose);

		return view;
	}
}
