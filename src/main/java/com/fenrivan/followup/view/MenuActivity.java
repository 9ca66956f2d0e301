/*
 * Shows a paged list of orders for the current doctor, loading the first page on create and again
 * when the refresh icon is tapped. Each further page is fetched as the user scrolls to the end.
 * Loads run in an AsyncTask that requests pages of 10, appends them to mListData and advances
 * mPage. The empty view rl_content_view is shown when there are no orders or a load fails. Tapping
 * an order opens its detail screen.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.OrderInfo;
import com.fenrivan.followup.entity.OrderInfo4json;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.service.MySettingRoomService;
import com.fenrivan.followup.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class MenuActivity extends BaseActivity{
    public static final String ARG_SECTION_NUMBER = "section_number";
    public LoadMoreListView lv_data;
    private int total;

	/**
	 * Next page to request, starting at 1; reset in initView and advanced only after a page with
	 * data has been appended.
	 */
	private int mPage;
	public DoctorInfo mUser;
	public List<OrderInfo> mListData;
	private int mType;
	public MenuAdapters MeunAdapter;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meunlists);
		setTitle("订单");
		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		// The empty view stays hidden until a load result decides whether to show it.
		rl_content_view.setVisibility(View.GONE);
		initView();
		
		iv_refresh_ui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initView();
			}
		});
		
		lv_data.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is used directly as an index into mListData, which holds as long as the
				// list has no header rows.
				final OrderInfo oi = mListData.get(arg2);
				final int type_code = oi.type_code;
				Intent i = new Intent(MenuActivity.this, PhoneConsultDetailActivity.class);
				i.putExtra("order_no", oi.order_no); // 放入订单的编号
				// type_code is an int and is passed as a string through "" + concatenation.
				i.putExtra("type_code", "" + oi.type_code); // 服务类型
				i.putExtra("isSuifang", oi.is_csm_user);
				startActivity(i);
			}
		});
		
		lv_data.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {

				// Each load-more request starts a new task that asks for the current mPage.
				new LoadDataTask().execute();
			}
		});
	}
	
	/**
	 * Replaces the list and the adapter and resets mPage to 1, so a refresh discards all rows
	 * loaded so far.
	 */
	private void initView() {
		DialogUtil.showProgress(this);
		mType=2;
		lv_data = (LoadMoreListView) findViewById(R.id.lv_data);
		mListData = new ArrayList<OrderInfo>();
		MeunAdapter = new MenuAdapters(this, mListData);
		mPage = 1;
		lv_data.setAdapter(MeunAdapter);
		new LoadDataTask().execute();
	}
	
	
	private class LoadDataTask extends AsyncTask<Void, Void, Void> {
		OrderInfo4json ej;
		@Override
		protected Void doInBackground(Void... params) {
			if(isCancelled()){
				return null;
			}
			try {
				// Any exception is only logged and leaves ej null, which onPostExecute reports as
				// a network error.
				ej = MySettingRoomService.getInstance().getOrderListSchedule(2, getCurrDoctorICare().doctor_id, mPage,
						10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			try {
				int num = 0;
				if (ej != null && ej.success && ej.data != null && ej.data.pageData != null) {
					// num is the server's total count, not the page size, e.g. totals 25 with
					// pages of 10 gives 25 rows and mPage 4 after three loads.
					num = ej.data.totals;
					if(num==0){
						rl_content_view.setVisibility(View.VISIBLE);
					}else{
						rl_content_view.setVisibility(View.GONE);
						mListData.addAll(ej.data.pageData);
						MeunAdapter.notifyDataSetChanged();
						mPage++;
					}
				} else {
					showToast("网络异常");
					rl_content_view.setVisibility(View.VISIBLE);
				}

				// Reached on success and on error; after an error num is 0.
				lv_data.onLoadMoreComplete(num, mListData.size());
			} catch (Exception e) {
				e.printStackTrace();
				
				rl_content_view.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

		protected void onCancelled() {
			// Ends the list's loading state when the task is cancelled, since onPostExecute is not
			// called in that case.
			lv_data.onLoadMoreComplete();
		}
	}

}
