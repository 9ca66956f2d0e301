/*
 * Renders each plan group as a row whose body holds one inflated sub-row per plan, with status
 * text, an author flag, a date-change icon and a delete icon. A tap on the calendar icon opens
 * CycleChooseDialog and passes the chosen value to modifyPlanTime, and a tap on delete goes
 * through deleteItem's confirmation. Both run their IllRecordService call on a new thread, switch
 * back with runOnUiThread, and on success call the host activity's reStortData. The list passed to
 * the constructor is stored as mData and read by getCount and getView.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealPlan4Json;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.view.dialog.CycleChooseDialog;
import com.fenrivan.followup.view.medical.EditAllPlansActivity;

import java.util.ArrayList;
import java.util.List;

public class EditPlansListAdapter extends BaseAdapter {

	/**
	 * The empty initial list is replaced by the constructor's argument, which is held by
	 * reference, so the adapter and its caller share one list object.
	 */
	public List<HealPlan4Json.PlanList> mData = new ArrayList<>();
	private LayoutInflater mInflater;
	ViewHolder_SJ holder = null;
	/**
	 * Typed as EditAllPlansActivity so the result handlers can call both runOnUiThread and
	 * reStortData on it.
	 */
	private EditAllPlansActivity context;

	public EditPlansListAdapter(EditAllPlansActivity context, List<HealPlan4Json.PlanList> mData) {
		this.context = context;
		this.mData = mData;
		mInflater = LayoutInflater.from(context);// 从上下文中获取布局填充器
	}

	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each call inflates a new row and rebuilds all nested plan views; convertView is not reused,
	 * so nothing from an earlier row carries over.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder_SJ();
		convertView = mInflater.inflate(R.layout.all_plan_item_del, null);// 向布局填充器填充布局

		holder.tv_plan_period = (TextView) convertView
				.findViewById(R.id.tv_plan_period);
		holder.tv_plan_doctor = (TextView) convertView
				.findViewById(R.id.tv_plan_doctor);
		holder.ll_plan_add = (LinearLayout) convertView
				.findViewById(R.id.ll_plan_add);
		final HealPlan4Json.PlanList planList = mData.get(position);

		LayoutInflater inflaters = LayoutInflater.from(context);
		holder.ll_plan_add.removeAllViews();
		// A null or empty plan list leaves the row with only its kind_name heading.
		if(planList.plan != null && planList.plan.size() > 0){
			for (int i = 0; i < planList.plan.size(); i++) {
				View view2 = inflaters.inflate(R.layout.item_all_plan_item_del,
						null);
				ImageView im_delete = (ImageView)view2.findViewById(R.id.im_delete);
				TextView tv_patient_content = (TextView)view2.findViewById(R.id.tv_patient_content);
				TextView tv_patient_complete = (TextView)view2.findViewById(R.id.tv_patient_complete);
				ImageView iv_cal_icon = (ImageView)view2.findViewById(R.id.iv_cal_icon);
				ImageView iv_flag = (ImageView)view2.findViewById(R.id.iv_flag);


				tv_patient_content.setText(planList.plan.get(i).title);
				// Status "1" is shown in red, while "2", "3" and "4" are shown in dark grey; any
				// other value leaves the label as the layout defines it.
				if("1".equals(planList.plan.get(i).status))
				{
					tv_patient_complete.setText("未完成");
					tv_patient_complete.setTextColor(Color.parseColor("#FF7A74"));
				}else if("2".equals(planList.plan.get(i).status)){
					tv_patient_complete.setText("已完成");
					tv_patient_complete.setTextColor(Color.parseColor("#4A4A4A"));
				}else if("3".equals(planList.plan.get(i).status)){
					tv_patient_complete.setText("需修改");
					tv_patient_complete.setTextColor(Color.parseColor("#4A4A4A"));
				}
				else if("4".equals(planList.plan.get(i).status)){
					tv_patient_complete.setText("已审阅");
					tv_patient_complete.setTextColor(Color.parseColor("#4A4A4A"));
				}
				// Writer "1" shows the doctor flag and "0" shows the patient flag; other values
				// leave the image as inflated.
				if("1".equals(planList.plan.get(i).writer))
				{
					iv_flag.setImageResource(R.drawable.ic_flag_doctor);
				}else if("0".equals(planList.plan.get(i).writer)){
					iv_flag.setImageResource(R.drawable.ic_flag_patient);
				}
				// Both listeners capture this final copy of the index and look the plan up again
				// at click time, so they act on whatever sits at that index in planList.plan when
				// clicked.
				final int j = i;
				iv_cal_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new CycleChooseDialog(context, planList.plan.get(j).plan_exec_date, new CycleChooseDialog.PriorityListener() {
							@Override
							public void refreshPriorityUI(String msg) {
								modifyPlanTime(planList.plan.get(j).plan_id, msg);
							}
						}).show();
					}
				});
				im_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteItem(planList.plan.get(j).plan_id);
					}
				});
				holder.ll_plan_add.addView(view2);
			}
		}
		holder.tv_plan_period.setText(planList.kind_name);
		 return convertView;
	}


	/**
	 * The result is kept in a field of the Thread subclass so the UI-thread Runnable can read it
	 * after the blocking call returns. Progress is dismissed before the result is checked,
	 * whichever way it turns out.
	 */
	private void modifyPlanTime(final String planId, final String date){
		new Thread() {
			private BaseBeanMy planResult;
			@Override
			public void run() {
				planResult = IllRecordService.getInstance().modifyPlanDate(planId, date);
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						if (planResult.success) {
							Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
							context.reStortData();
						} else {
							Toast.makeText(context, planResult.msg, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}


	/**
	 * Nothing is sent until the user confirms. The positive button shows progress, deletes on a
	 * background thread and reports on the UI thread in the same way as modifyPlanTime.
	 */
	private void deleteItem(final String planId)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("删除计划").setMessage("确定删除此表单").setPositiveButton("确定",
				new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DialogUtil.showProgress(context);
					new Thread(){
						private BaseBeanMy deleteResult  = null;
						@Override
						public void run() {
							// deletePlan never throws: a failure comes back as an unsuccessful
							// result, shown as a toast below.
							try{
								deleteResult = IllRecordService.getInstance().deletePlan(planId);
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DialogUtil.dismissProgress();
										if (deleteResult.success) {
											Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();
											context.reStortData();
										} else {
											Toast.makeText(context, deleteResult.msg, Toast.LENGTH_LONG).show();
										}
									}
								});

							}catch (Exception e){
								e.printStackTrace();
							}
						}
					}.start();
				}
			});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				return;
			}
		});
		builder.show();
	}

	/**
	 * Holds plain view references for one row; getView creates a new instance on each call and
	 * stores it in the shared holder field.
	 */
	public class ViewHolder_SJ {
		public TextView tv_plan_period;
		public TextView tv_plan_doctor;
		public LinearLayout ll_plan_add;
	}

}
