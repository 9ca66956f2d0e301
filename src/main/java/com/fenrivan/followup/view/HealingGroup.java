/*
 * Editing screen for course-category directories. With no extra, pid is "" and the top level is
 * shown; with a HealingGroupItem extra, that item's children are shown. onResume reloads the list
 * from HealingService. The drag-sort list reorders rows and sends the whole new order. The row
 * delete icon in HealingGroupAdapter calls removeItem, which asks for confirmation, deletes, and
 * reloads. Every server call runs on a background thread, stores its result in a field
 * (healingGroupItem4Json or bm), and reports back through runOnUiThread.
 */
package com.fenrivan.followup.view;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealingGroupItem;
import com.fenrivan.followup.entity.HealingGroupItem4Json;
import com.fenrivan.followup.entity.HealingGroupSort;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.service.HealingService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.Validator;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 病程类别编辑界面
 * 
 * 新增病程类别，编辑病程类别名称、排序，删除病程类别。
 * 
 * 
 */

public class HealingGroup extends ListActivity {

	/**
	 * Built over ll_data, so adapter remove and insert calls change ll_data itself.
	 */
	private ArrayAdapter<HealingGroupItem> adapter;
	public DoctorInfo doctorinfo;
	public HealingGroupItem4Json healingGroupItem4Json;
	public BaseBeanMy bm;
	public HealingGroupItem parentHealing;

	// listview数据list
	List<HealingGroupItem> ll_data = new ArrayList<HealingGroupItem>();
	// listview排序list
	List<HealingGroupSort> ll_sort = new ArrayList<HealingGroupSort>();

	/**
	 * Empty means top level; otherwise it holds the parent directory's id and is sent with every
	 * load.
	 */
	public String pid = "";

	/**
	 * 删除病程组
	 * 
	 * @param position
	 */
	public void removeItem(final String position) {
		// The callback gets a Boolean, and the delete runs only when the user confirms.
		DialogUtil.showAlertYesOrNoOnUIThread(this, "确认是否删除该目录", new Callback() {

			@Override
			public void onCallback(Object obj) {
				if ((Boolean) obj)
					delHealing(position);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healinggroup);
		TextView tv_contentTitle = (TextView) findViewById(R.id.tv_centerTitle);
		tv_contentTitle.setText("编辑病程目录");
		parentHealing = (HealingGroupItem) getIntent()
				.getSerializableExtra("HealingGroupItem");
		if (parentHealing != null) {
			pid = parentHealing.id;
			tv_contentTitle.setText(parentHealing.type_name);
		}
		findViewById(R.id.tv_leftImage).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 在右上角添加病程组
		findViewById(R.id.view_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(HealingGroup.this, "add_content");
				new HealingGroupAddDialog(HealingGroup.this).show();
			}
		});
		doctorinfo = ((MyApplication) this.getApplication()).getCurrDoctorICare();
		// listview初始化
		DragSortListView list = (DragSortListView) getListView();
		list.setDropListener(onDrop);
		list.setRemoveListener(onRemove);
		list.setDragScrollProfile(ssProfile);
		// 点击响应，如果是一级目录，则用下级目录编辑activity，如果是二级目录，则禁止点击
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("parent_id:"
						+ ll_data.get(position).parent_id);
				// A blank parent_id marks a top-level item, which opens another HealingGroup for
				// its children. Items with a parent_id are second level and only show a toast.
				if (Validator.isBlank(ll_data.get(position).parent_id)) {
					Intent intent = new Intent(HealingGroup.this,
							HealingGroup.class);
					intent.putExtra("HealingGroupItem",
							(Serializable) adapter.getItem(position));
					startActivity(intent);
				} else {
					Toast.makeText(HealingGroup.this, "不能编辑下一层目录",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		adapter = new HealingGroupAdapter(this, R.layout.healinggroup_item,
				ll_data);
		setListAdapter(adapter);
	}

	/**
	 * 加载病程目录列表
	 */
	public void loadData() {
		DialogUtil.showProgress(this);
		new Thread() {
			@Override
			public void run() {
				healingGroupItem4Json = HealingService.getInstance()
						.findCourseType(doctorinfo.doctor_id, pid);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						if (healingGroupItem4Json.success) {
							// The list is replaced wholesale, so local edits are overwritten by
							// the server's copy.
							ll_data.clear();
							ll_data.addAll(healingGroupItem4Json.data);
							adapter.notifyDataSetChanged();
						} else
							Toast.makeText(HealingGroup.this,
									healingGroupItem4Json.msg,
									Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	// listview拖动排序
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Example: with [A,B,C], drop(0,2) removes A to give [B,C], then inserts at 2 to give
			// [B,C,A]. ll_sort then holds B:1, C:2 and A:3, because sort numbers are 1-based.
			HealingGroupItem item = adapter.getItem(from);
			adapter.notifyDataSetChanged();
			adapter.remove(item);
			adapter.insert(item, to);
			ll_sort.clear();
			for (int i = 0; i < adapter.getCount(); i++) {
				HealingGroupSort hgs = new HealingGroupSort();
				hgs.id = adapter.getItem(i).id;
				hgs.sort = i + 1;
				ll_sort.add(hgs);
			}
			// The full order is sent, not just the moved item, and the list is not reloaded
			// afterwards.
			sortHealing();
		}
	};

	// listview删除项
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// This only changes the local adapter; a server delete goes through removeItem
			// instead.
			adapter.remove(adapter.getItem(which));
		}
	};

	// listview滑动监听
	private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
		@Override
		public float getSpeed(float w, long t) {
			// Above 0.8 the speed scales with the row count, so 20 rows give 20000. Otherwise it
			// grows linearly, so w = 0.5 gives 5.
			if (w > 0.8f) {
				// Traverse all views in a millisecond
				return ((float) adapter.getCount()) / 0.001f;
			} else {
				return 10.0f * w;
			}
		}
	};

	/**
	 * 删除病程组
	 * 
	 * @param pid
	 */
	public void delHealing(final String pid) {
		// The pid parameter here is the id of the item to delete and hides the field of the same
		// name.
		DialogUtil.showProgress(this);

		new Thread() {
			@Override
			public void run() {
				bm = HealingService.getInstance().delCourseType(pid);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						// The list reloads only on success, but the server message is shown in
						// both cases.
						if (bm.success)
							loadData();
						showMessage(bm.msg);
					}
				});
			}
		}.start();
	}

	/**
	 * 排序病程组
	 */
	public void sortHealing() {
		DialogUtil.showProgress(this);

		new Thread() {
			@Override
			public void run() {
				bm = HealingService.getInstance().updateSort(ll_sort);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						showMessage(bm.msg);
					}
				});
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadData();// 每次重新加载列表数据
	}

	public void showMessage(String msg) {
		Toast.makeText(HealingGroup.this, msg, Toast.LENGTH_SHORT).show();
	}

}
