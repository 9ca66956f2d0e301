/*
 * Backs a swipeable list of child plans where each row shows a title and two dates. Tapping a
 * row's front opens the plan's web page, its handle toggles the swipe-open state, and its button
 * deletes the plan. Deleting asks for confirmation and sends the request on a worker thread; on
 * success it posts a message to myHandler, which removes the row and its item on the adapter's
 * thread and refreshes the list. getView inflates a new row on every call instead of recycling, so
 * each row's open flag starts false whenever it is redrawn.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealingInfo4Json;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.util.DialogUtil;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

public class ChildPlansListAdapter extends BaseAdapter {
	private HealingInfoActivity context;
	private List<HealingInfo4Json.ChildPlans>  mListData;
	private LayoutInflater mInflater;
	/**
	 * Shared holder field; getView replaces it on every call, so a click listener reads its own
	 * row's holder through a local instead.
	 */
	ViewHolder holder = null;
	private SwipeListView mSwipeListView;
	public ChildPlansListAdapter(HealingInfoActivity context,int index,List<HealingInfo4Json.ChildPlans>  mListData,SwipeListView mSwipeListView){
	    this.context = context;
		this.mListData = mListData;
		mInflater = LayoutInflater.from(context);
		this.mSwipeListView = mSwipeListView;
    }

    @Override
    public int getCount() {
	 return mListData.size();
    }
    
    @Override
    public HealingInfo4Json.ChildPlans getItem(int position) {
	    return mListData.get(position);
    }
    
    @Override
    public long getItemId(int position) {
	   return position;
    }

    	/**
    	 * Runs on the thread that created the adapter; message 0 closes and removes the row at
    	 * "position" after a delete, drops its item, then refreshes the list.
    	 */
    	Handler myHandler = new Handler() {
    		public void handleMessage(Message msg) {
    			if(msg.what==0){
    				Bundle data = msg.getData();
    				int position = data.getInt("position");
    				// The swiped-open row is closed and dismissed first, then its item is removed
    				// so the data matches what notifyDataSetChanged redraws.
    				mSwipeListView.closeAnimate(position);

    				mSwipeListView.dismiss(position);
    				mListData.remove(position);
    				notifyDataSetChanged();
    			}
    			super.handleMessage(msg);
    		}
    	};

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final HealingInfo4Json.ChildPlans item = mListData.get(position);
    	// A new holder and a new view are built on every call and convertView is ignored, so no
    	// state carries over from another row.
    	holder = new ViewHolder();
    	final ViewHolder rowHolder = holder;
    	View view = mInflater.inflate(R.layout.browse_childplans_item, null);

		holder.iv_swiplide = view.findViewById(R.id.iv_swiplide);
		holder.iv_swiplide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The open flag is the tapped row's own.
				if(!rowHolder.isOpFlg){
					rowHolder.isOpFlg= true;
					mSwipeListView.openAnimate(position);
				}else{
					rowHolder.isOpFlg=false;
					mSwipeListView.closeAnimate(position);
				}
			}
		});

		holder.front = (LinearLayout)view.findViewById(R.id.ll_front);
		holder.front.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PlanInfoWebViewActivity.class);
				// The item is read again by position when the row is tapped, not taken from the
				// item captured above.
				intent.putExtra("planId", mListData.get(position).plan_id);
				intent.putExtra("link", mListData.get(position).link);
				intent.putExtra("writer", mListData.get(position).writer);
				intent.putExtra("type_flag", mListData.get(position).type_flag);

				context.startActivity(intent);
			}
		});
		holder.child_kindname = (TextView) view.findViewById(R.id.tv_child_kindname);
		holder.child_kindname.setText(item.title);

		holder.plan_exec_date =  (TextView) view.findViewById(R.id.tv_plan_exec_date);
		holder.plan_exec_date.setText(item.plan_exec_date);
		holder.tv_exec_date = (TextView) view.findViewById(R.id.tv_exec_date);
		holder.tv_exec_date.setText(item.exec_date);
		holder.tv_button_del = view.findViewById(R.id.tv_button_del);
		holder.tv_button_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(context).setTitle("删除计划")//设置对话框标题

						.setMessage("确定删除该计划？")//设置显示的内容

						.setPositiveButton("确定",new DialogInterface.OnClickListener() {//添加确定按钮

							@Override

							public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件

								DialogUtil.showProgress(context);
								// The delete request runs off the main thread; its toasts are posted
								// to the UI thread, and the loop is told to quit so the thread ends.
								new Thread() {
									public void run() {

										BaseBeanMy result = null;
										// The message is filled in only on success; what 0 is the
										// only code the handler acts on.
										Message msg = new Message();
										Looper.prepare();
										try {
											// deletePlan runs on this worker thread; any exception
											// it throws, or a null result, ends in the generic
											// error toast.
											result = IllRecordService
													.getInstance().deletePlan(
															mListData.get(position).plan_id);
											if (result.success) {
												// The handler drops the item on the main thread.
												Bundle data = new Bundle();
												data.putInt("position", position);
												msg.what = 0;
												msg.setData(data);
												myHandler.sendMessage(msg);
												context.showToastMsg(result.msg);
											} else {
												context.showToastMsg(result.msg);
											}
										} catch (Exception e) {
											context.showToastMsg("服务器返回的数据异常！");
											e.printStackTrace();
										}

										// Runs after success, failure and exception alike, so the
										// progress dialog is closed on every path.
										DialogUtil.dismissProgress();
										Looper.myLooper().quit();
										Looper.loop();
									};
								}.start();

							}

						}).setNegativeButton("取消",new DialogInterface.OnClickListener() {//添加返回按钮

					@Override

					public void onClick(DialogInterface dialog, int which) {//响应事件

						// Cancel only closes the dialog, and no request is sent.
						dialog.dismiss();
					}

				}).show();//在按键响应事件中显示此对话框

			}
		});
    	return view;
    }

    public class ViewHolder {
    	public TextView child_kindname;	
    	public TextView plan_exec_date;	
    	public TextView tv_exec_date;
    	public View iv_swiplide;
    	public View tv_button_del;
		public LinearLayout front;
		/**
		 * Toggled by the handle's listener; it starts false because getView builds a new holder
		 * for each row.
		 */
		public boolean isOpFlg = false;
    }
}
