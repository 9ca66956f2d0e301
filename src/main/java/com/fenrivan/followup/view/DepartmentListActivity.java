/*
 * Lets the user pick a department and then one of its treatment groups, shown in two side-by-side
 * lists. onCreate fetches departments on a background thread, then on the UI thread fills the
 * first list and loads the first department's groups. Tapping a department highlights it and calls
 * showSecondList, which fetches that department's groups the same way into the second list.
 * Tapping a group returns the department id, group id and trimmed group text to the caller and
 * closes the screen. Both adapters read the activity's own list objects, so the lists are refilled
 * in place and then redrawn.
 */
package com.fenrivan.followup.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Department;
import com.fenrivan.followup.entity.DepartmentSub;
import com.fenrivan.followup.service.DepartmentTService;
import com.fenrivan.followup.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * 选择科室界面
 * </p>
 * 
 */
public class DepartmentListActivity extends BaseActivity {
	
	/**
	 * 科室数据
	 * */
	private List<Department.DataEntity> mDataList1 = new ArrayList<Department.DataEntity>();
	/**
	 *诊疗组数据
	 * */
	private List<DepartmentSub.DataEntity> mDataList2 = new ArrayList<DepartmentSub.DataEntity>();
	
	/**
	 *科室列表
	 * */
	private ListView lv_list1;
	/**
	 *诊疗组列表
	 * */
	private ListView lv_list2;
	
	/**
	 * Each adapter is given the same list instance as mDataList1 or mDataList2, so the lists are
	 * cleared and refilled rather than replaced, which keeps the adapters in step.
	 */
	private DepartmentAdapter1 mAdapter1;
	private DepartmentAdapter2 mAdapter2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_list);
		setTitle("选择科室");
		
		// The left title button closes the screen without calling setResult, so no selection
		// extras are returned.
		tv_leftImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		lv_list1 = (ListView) findViewById(R.id.lv_list1);
		lv_list2 = (ListView) findViewById(R.id.lv_list2);
		
		mAdapter1 = new DepartmentAdapter1(mDataList1,DepartmentListActivity.this);
		mAdapter2 = new DepartmentAdapter2(mDataList2,DepartmentListActivity.this);
		
		lv_list1.setAdapter(mAdapter1);
		lv_list2.setAdapter(mAdapter2);
		
		// The service call runs off the main thread, and its result is applied inside
		// runOnUiThread because list and adapter changes must happen on the UI thread.
		new Thread(new Runnable() {
			
			Department result = null;
			
			@Override
			public void run() {
				result = DepartmentTService.getDepartmentResult();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// The success flag is the string "true". Any other value leaves the
						// department list empty and sets no click listener on it.
						if("true".equals(result.success)){
							mDataList1.clear();
							mDataList1.addAll(result.data);
							
							mAdapter1.notifyDataSetChanged();
							
							// The first department's groups are loaded at once. With an empty
							// result no groups are loaded.
							if(!mDataList1.isEmpty()){
								showSecondList(mDataList1.get(0).id);
							}
							
							// The listener is attached only after data has arrived, so positions
							// always index into a filled mDataList1.
							lv_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									
									// This id is both the key for the group query and the departId
									// later returned to the caller.
									final String secondId=mDataList1.get(position).id;
									
									// Redrawing is needed because getView paints the highlight
									// only for the row at selectedPosition.
									mAdapter1.setSelectedPosition(position);
									mAdapter1.notifyDataSetChanged();
									
									showSecondList(secondId);
									
								}
								
							});
						}
					}
				});
			}
		}).start();
		
	}
	
	/**
	 * 获取诊疗组
	 * */
	private void showSecondList(final String secondId){
		
		// Each call starts its own thread. If two departments are tapped quickly, the second list
		// shows whichever response is applied last.
		new Thread(){
			
			DepartmentSub departmentSub=null;
			
			@Override
			public void run() {
				
				departmentSub = DepartmentTService.getDepartmentResult(secondId);
				runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// On failure the groups already on screen stay as they are.
							if(departmentSub.success.equals("true")){
								mDataList2.clear();
								mDataList2.addAll(departmentSub.data);
								mAdapter2.notifyDataSetChanged();
								// The listener is set again on every load and captures this load's
								// secondId, so the returned departId matches the department whose
								// groups were fetched.
								lv_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {
										Intent i=new Intent();
										i.putExtra("departId",secondId);
										i.putExtra("departSubId", mDataList2.get(position).id);
										i.putExtra("desc", mDataList2.get(position).desc.trim());
										// The caller receives result code 0, with the extras
										// departId, departSubId and desc.
										setResult(0, i);
										finish();
									}
								});
								
							}
						}
					});
					
			}

		}.start();
		
	}
	
	/**
	 * Builds department rows by position. getItem and getItemId return fixed values, so rows are
	 * read only through mDataEntityList.
	 */
	private class DepartmentAdapter1 extends BaseAdapter{
		
		private List<Department.DataEntity> mDataEntityList;
		private Context context;
		private TextView textView;
		/**
		 * This starts at 0, so the first row is highlighted from the start, matching the first
		 * department's groups loaded in onCreate.
		 */
		private int selectedPosition;
		
		public DepartmentAdapter1(List<Department.DataEntity> mDataEntityList,Context context) {
			this.mDataEntityList = mDataEntityList;
			this.context=context;
		}

		private void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}
		
		public int getSelectedPosition() {
			return selectedPosition;
		}
		
		@Override
		public int getCount() {
			return this.mDataEntityList.size();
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
			// A new TextView is built on every call and convertView is ignored. As a result, a row
			// that is not selected never keeps an old highlight background.
			textView=new TextView(context);
			textView.setTextSize(18);
			textView.setText(mDataEntityList.get(position).desc);
			if (position == selectedPosition) {
				textView.setBackgroundColor(getResources().getColor(R.color.list_bg));
			}
			// Every side gets the same padding, from DensityUtils.dp2px(this, 6).
			textView.setPadding(DensityUtils.dp2px(DepartmentListActivity.this, 6),DensityUtils.dp2px(DepartmentListActivity.this, 6), DensityUtils.dp2px(DepartmentListActivity.this, 6), DensityUtils.dp2px(DepartmentListActivity.this, 6));
			return textView;
		}
		
	}
	
	/**
	 * Builds group rows. It keeps no selection, and the text is trimmed the same way as the desc
	 * returned to the caller.
	 */
	private class DepartmentAdapter2 extends BaseAdapter{
		
		private List<DepartmentSub.DataEntity> mDataEntityList;
		private Context context;
		private TextView textView;
		private LayoutInflater inflater;
		
		public DepartmentAdapter2(List<DepartmentSub.DataEntity> mDataEntityList,Context context) {
			this.mDataEntityList = mDataEntityList;
			this.context=context;
			inflater = LayoutInflater.from(context);
		}

		
		@Override
		public int getCount() {
			return this.mDataEntityList.size();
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
			textView=new TextView(context);
			textView.setTextSize(18);
			textView.setText(mDataEntityList.get(position).desc.trim());
			textView.setPadding(DensityUtils.dp2px(DepartmentListActivity.this, 6),DensityUtils.dp2px(DepartmentListActivity.this, 6), DensityUtils.dp2px(DepartmentListActivity.this, 6), DensityUtils.dp2px(DepartmentListActivity.this, 6));
			return textView;
		}
		
	}
}
