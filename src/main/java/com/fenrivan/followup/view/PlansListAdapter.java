/*
 * A ListView adapter in which each row is one plan group: a period label taken from kind_name and
 * a vertical container with one inflated entry view per PlanInfo. Each entry shows its title,
 * status label and author flag. Its click opens a screen chosen by type_flag, and the
 * blood-pressure and weight branches read the name and dossierId from the hosting
 * LookAllPlansActivity. The constructor keeps the caller's list itself, so changes to that list
 * appear only after notifyDataSetChanged.
 */
package com.fenrivan.followup.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.HealPlan4Json;
import com.fenrivan.followup.view.blood_pressure.AddBloodPressureActivity;
import com.fenrivan.followup.view.medical.LookAllPlansActivity;
import com.fenrivan.followup.view.weight.AddWeightActivity;

import java.util.ArrayList;
import java.util.List;

public class PlansListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * The empty list made here is replaced by the constructor's argument, and the field is public
	 * so other code can read it.
	 */
	public List<HealPlan4Json.PlanList> mData = new ArrayList<HealPlan4Json.PlanList>();
	/**
	 * This field is overwritten at the start of each getView call, so it only refers to the row
	 * being built at that moment.
	 */
	ViewHolder_SJ holder = null;

	public PlansListAdapter(Context context, List<HealPlan4Json.PlanList> mData) {
		this.context = context;
		this.mData = mData;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Gives one row per group; a null list passed to the constructor would throw here.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values, and getView reads rows from mData by position
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder_SJ();
		LayoutInflater inflate = null;

		// A new row is inflated on every call with a null parent, so the root layout params from
		// the XML are not applied.
		convertView = mInflater.inflate(R.layout.all_plan_item_ed, null);

		holder.view_line = convertView.findViewById(R.id.view_line);
		holder.tv_plan_period = (TextView) convertView
				.findViewById(R.id.tv_plan_period);
		holder.tv_plan_doctor = (TextView) convertView
				.findViewById(R.id.tv_plan_doctor);
		holder.ll_plan_add = (LinearLayout) convertView
				.findViewById(R.id.ll_plan_add);

		final HealPlan4Json.PlanList plan = mData.get(position);
		inflate = LayoutInflater.from(context);

		// The container is cleared before entries are added. A group whose plan list is null or
		// empty gets no entries but still shows its period label.
		holder.ll_plan_add.removeAllViews();
		if (null != plan.plan && plan.plan.size() > 0) {
			for (int i = 0; i < plan.plan.size(); i++) {
				View view1 = null;
				final HealPlan4Json.PlanInfo info = plan.plan.get(i);
				LinearLayout ll_layout = null;

				view1 = inflate.inflate(R.layout.item_all_plan_item, null);

				ll_layout = (LinearLayout) view1.findViewById(R.id.ll_item_bd);
				ImageView iv_flag = (ImageView) view1.findViewById(R.id.iv_flag);
				TextView tvPatientContent = (TextView) view1.findViewById(R.id.tv_patient_content);
				TextView tvPatientComplete = (TextView) view1.findViewById(R.id.tv_patient_complete);

				tvPatientContent.setText(info.title);
				// Status "1" shows the unfinished label in the highlight colour, and "2" to "4"
				// show their labels in grey. An unknown status leaves the layout's default text.
				if("1".equals(info.status)){
					tvPatientComplete.setText("未完成");
					tvPatientComplete.setTextColor(Color.parseColor("#FF7A74"));
				}else if("2".equals(info.status)){
					tvPatientComplete.setText("已完成");
					tvPatientComplete.setTextColor(Color.parseColor("#4A4A4A"));
				}else if("3".equals(info.status)){
					tvPatientComplete.setText("需修改");
					tvPatientComplete.setTextColor(Color.parseColor("#4A4A4A"));
				}else if("4".equals(info.status)){
					tvPatientComplete.setText("已审阅");
					tvPatientComplete.setTextColor(Color.parseColor("#4A4A4A"));
				}
				if("1".equals(info.writer)) {
					iv_flag.setImageResource(R.drawable.ic_flag_doctor);
				}else if("0".equals(info.writer)){
					iv_flag.setImageResource(R.drawable.ic_flag_patient);
				}

				ll_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = null;
						/** 跳转血压 */
						if ("7".equals(info.type_flag)) {
							intent = new Intent(context, AddBloodPressureActivity.class);
							intent.putExtra("planExecDate", info.plan_exec_date);// 计划
							intent.putExtra("planId", info.plan_id);// 计划
							// The cast requires that the adapter's context be a
							// LookAllPlansActivity.
							intent.putExtra("dossierId", ((LookAllPlansActivity) context).dossierId);// 病历
							intent.putExtra("hasUserWriterOrNot", info.writer);
							intent.putExtra("userId", info.userId);
							intent.putExtra("name", ((LookAllPlansActivity) context).name);// 病历
							context.startActivity(intent);
						}
						/**跳转睡眠评估*/
						else if ("8".equals(info.type_flag)) {
							intent = new Intent(context, HealthDateActivity.class);
							intent.putExtra("planId", info.plan_id);
							intent.putExtra("userId", "");
							intent.putExtra("typeFlag", info.type_flag);
							intent.putExtra("planExecDate", info.plan_exec_date);
							context.startActivity(intent);
						}
						/**跳转体重记录*/
						else if ("9".equals(info.type_flag)) {
							intent = new Intent(context, AddWeightActivity.class);
							intent.putExtra("userId", info.userId);
							intent.putExtra("planId", info.plan_id);
							intent.putExtra("typeFlag", info.type_flag);
							intent.putExtra("hasUserWriterOrNot", info.writer);
							intent.putExtra("planExecDate", info.plan_exec_date);
							intent.putExtra("name", ((LookAllPlansActivity) context).name);/*病历姓名*/
							context.startActivity(intent);
						}else if("10".equals(info.type_flag)){
							/**血糖监测**/
							intent=new Intent(context,
									BloodSugarMonitorActivity.class);
							intent.putExtra("writer", info.writer);
							intent.putExtra("title", info.title);
							intent.putExtra("userId", info.userId);
							intent.putExtra("planId", info.plan_id);
							context.startActivity(intent);
						}
						/**其他*/
						else {
							intent = new Intent(context, PlanInfoWebViewActivity.class);
							intent.putExtra("title", info.title);
							intent.putExtra("planId", info.plan_id);
							intent.putExtra("link", info.link);
							intent.putExtra("writer", "");
							intent.putExtra("type_flag", info.type_flag);
							context.startActivity(intent);
						}
					}
				});
				holder.ll_plan_add.addView(view1);
			}
		}

		holder.tv_plan_period.setText(plan.kind_name);

		return convertView;
	}

	public class ViewHolder_SJ {
		public View view_line;// 竖线
		public TextView tv_plan_period;// 时间段
		public TextView tv_plan_doctor;// 医生
		public LinearLayout ll_plan_add;
	}
}
