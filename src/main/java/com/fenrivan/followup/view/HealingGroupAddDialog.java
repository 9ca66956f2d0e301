/*
 * A dialog opened from a HealingGroup screen lets the doctor type a new category name and tick
 * suggested categories, then submits them together in one batch. On create it takes the parent's
 * common_type_id, binds the list view to an adapter over data, and starts loadData. loadData
 * fetches suggestions on a background thread, drops any whose name already appears in the parent's
 * ll_data, and refreshes the list on the UI thread. Tapping a row's icon flips that item's checked
 * flag. Submit builds one HealingGroupAdd for the typed name and one per checked item, and addType
 * sends them on a worker thread, closing the dialog and reloading the parent on success.
 */
package com.fenrivan.followup.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealingGroupAdd;
import com.fenrivan.followup.entity.HealingGroupType;
import com.fenrivan.followup.entity.HealingGroupType4Json;
import com.fenrivan.followup.service.HealingService;
import com.fenrivan.followup.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class HealingGroupAddDialog extends Dialog implements OnClickListener{

	public TextView tv_cancle;
	public TextView tv_submit;
	public ListView ll_data;
	public BaseAdapter badapter;
	public EditText tv_typeName;
	public String typeName;//新增的名字
	public View view_new;
	public HealingGroup context;
	public HealingGroupType4Json healingGroupType4Json;
	List<HealingGroupAdd> list = new ArrayList<HealingGroupAdd>();
	List<HealingGroupType> data = new ArrayList<HealingGroupType>();
	/**
	 * Stays empty unless the parent has a parentHealing, and is sent to findAddEditType as the
	 * filter for the suggestion request.
	 */
	public String common_type_id = "";
	BaseBeanMy bm;
	public HealingGroupAddDialog(HealingGroup context) {
		super(context);
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healinggroupadd);
		
		// Has to run before loadData, because the background request reads common_type_id.
		if(context.parentHealing!=null){
			common_type_id = context.parentHealing.common_type_id;
		}
		
		ll_data = (ListView) findViewById(R.id.ll_data);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		tv_typeName = (EditText) findViewById(R.id.tv_typeName);
		
		badapter = getAdapter();
		ll_data.setAdapter(badapter);
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		if(v==tv_submit){
			// Clearing first means a second tap after a failed submit rebuilds the batch instead
			// of appending duplicate entries.
			list.clear();
			typeName = tv_typeName.getText()==null?"":tv_typeName.getText().toString();
			// A blank field adds nothing; a typed entry gets parentId and commonTypeId only when
			// the parent has a parentHealing.
			if(!typeName.equals("")){
				HealingGroupAdd sendjson = new HealingGroupAdd();
				sendjson.doctorId = context.doctorinfo.doctor_id;
				sendjson.typeName=typeName;
				if(context.parentHealing!=null){
					sendjson.parentId = context.parentHealing.id;
					sendjson.commonTypeId = context.parentHealing.common_type_id;
				}
				list.add(sendjson);
			}
			// Unlike the typed entry, each ticked suggestion keeps its own common_type_id. For
			// example, typing one name and ticking two rows gives a batch of three entries.
			for(int i=0;i<data.size();i++){
				if(data.get(i).checked){
					HealingGroupAdd sendjson = new HealingGroupAdd();
					sendjson.doctorId = context.doctorinfo.doctor_id;
					sendjson.typeName=data.get(i).type_name;
					sendjson.commonTypeId = data.get(i).common_type_id;
					if(context.parentHealing!=null){
						sendjson.parentId = context.parentHealing.id;
					}
					list.add(sendjson);
				}
			}
			
			if(list.size()==0){
				showMessage("您没有选择或者新建相关目录");
				return;
			}
			
			addType(list);
			
		}else if(v==tv_cancle){
			this.dismiss();
		}
	}
	public void addType(final List<HealingGroupAdd> list){
		DialogUtil.showProgress(context);
		new Thread(){
			public void run(){
				// The service call runs off the UI thread; its result goes into bm, and the posted
				// Runnable reads it afterwards.
				bm = HealingService.getInstance().batchSaveCourseType(list);
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						showMessage(bm.msg);
						// On failure the dialog stays open with its ticks intact, so the user can
						// submit again.
						if(bm.success){
							HealingGroupAddDialog.this.dismiss();
							context.loadData();
						}
					}
				});
			}
			
		}.start();
	}
	public void loadData(){
		new Thread(){
			public void run(){
				healingGroupType4Json = HealingService.getInstance().findAddEditType(context.doctorinfo.doctor_id, common_type_id, "1");
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(healingGroupType4Json.success){
							// New items are appended to data, and the filter runs before the
							// adapter is told to redraw.
							data.addAll(healingGroupType4Json.data);
							removeData();
							badapter.notifyDataSetChanged();
						}else{
							showMessage(healingGroupType4Json.msg);
						}
					}
				});
			}
			
		}.start();
	}
	/**
	 * Matches on type_name against the parent's list. After each removal it calls itself to rescan
	 * from the first item, then breaks out of the inner loop.
	 */
	public void removeData(){
		for(int i=0;i<data.size();i++){
			for(int j=0;j<context.ll_data.size();j++){
				if(data.get(i).type_name.equals(context.ll_data.get(j).type_name)){
					data.remove(i);
					removeData();
					break;
				}
			}
		}
	}
	
	
	public void showMessage(String msg){
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	public BaseAdapter getAdapter(){
		return new BaseAdapter(){

			@Override
			public int getCount() {
				return data.size();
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call and convertView is not reused, so each row's
				// listener holds its own position.
				View view = context.getLayoutInflater().inflate(R.layout.healinggroup_sysitem, null);
				
				TextView text = (TextView) view.findViewById(R.id.text);
				text.setText(data.get(position).type_name);
				
				ImageView iv_checked = (ImageView) view.findViewById(R.id.iv_check);
				if(data.get(position).checked){
					iv_checked.setImageResource(R.drawable.icon_true);
				}else{
					iv_checked.setImageResource(R.drawable.icon_false);
				}
				iv_checked.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// The flag lives on the data item, so it survives redraws and is what
						// onClick reads when building the batch.
						data.get(position).checked=!data.get(position).checked;
						badapter.notifyDataSetChanged();
					}
					
				});
				
				return view;
			}
			
		};
	}
}
