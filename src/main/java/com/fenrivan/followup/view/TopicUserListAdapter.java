/*
 * Binds a list of DossierUser records to swipe-list rows. Each row shows the name, a gender label,
 * an age worked out from the birth date and the registration number followed by 号, plus a delete
 * button. The adapter reads directly from the list it was built with, so getCount and getItem
 * follow that list. The delete button hands its row position to the SwipeListView, which animates
 * the row closed and then dismisses it.
 */
package com.fenrivan.followup.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.dossier.DossierUser;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class TopicUserListAdapter extends ArrayAdapter<DossierUser> {

	private List<DossierUser> mListData;
	private LayoutInflater mInflater;
	private SwipeListView mSwipeListView;
	/**
	 * This field is reassigned on every getView call, so it only holds the holder of the most
	 * recently built row.
	 */
	ViewHolder holder = null;

	public TopicUserListAdapter(Context context, int resource,List<DossierUser> mListData,SwipeListView swipeListView) {
		super(context,resource, mListData);
		this.mListData = mListData;
		this.mInflater = LayoutInflater.from(context);
		this.mSwipeListView = swipeListView;
	}
	
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public DossierUser getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes when rows above it are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed-in convertView is not reused.
		holder = new ViewHolder();
		
		convertView = mInflater.inflate(R.layout.follw_item_my_family, null);		
		holder.tv_patient_name = (TextView) convertView.findViewById(R.id.tv_family_name);
		holder.tv_sex = (TextView) convertView.findViewById(R.id.tv_family_gender);
		holder.tv_age = (TextView) convertView.findViewById(R.id.tv_family_birth);
		holder.tv_number = (TextView) convertView.findViewById(R.id.tv_reg_no);
		holder.mBackDelete = (Button) convertView.findViewById(R.id.btn_rows_delete);
		
		convertView.setTag(holder);
		
		DossierUser dossierUser = mListData.get(position);
		holder.tv_patient_name.setText(dossierUser.name);
		// Only the code "1" shows 男; any other value, including null, shows 女.
		if ("1".equals(dossierUser.gender_code)){
			holder.tv_sex.setText("男");
		} else {
			holder.tv_sex.setText("女");
		}
		
		// A null or empty birth date leaves the age blank instead of calling getAgeByBirthday.
		if(dossierUser.birth_date !=null && !dossierUser.birth_date.equals("")){
			int year = CommonlyUsedTools.getAgeByBirthday(dossierUser.birth_date);
			holder.tv_age.setText(year+"岁");
		} else {
			holder.tv_age.setText("");
		}
		
		// String concatenation turns a null reg_no into the text "null号".
		holder.tv_number.setText(dossierUser.reg_no +"号");
		
		holder.mBackDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is captured from this getView call, and the row is closed before it
				// is dismissed.
				mSwipeListView.closeAnimate(position);
				mSwipeListView.dismiss(position);
			}
		});
		
		return convertView;
	}


	
	public class ViewHolder {
		public TextView tv_patient_name,tv_number,tv_sex,tv_age;
		public Button mBackDelete;
	}

}
