/*
 * Shows a searchable list of hospitals that can be narrowed by province, city and name, and
 * returns the tapped hospital to the caller. Every filter change clears mListData and calls
 * loadDataThread, which fetches from UserService on a background thread and appends the results on
 * the UI thread. The fields mProvinceId, mCityId and mHosName are the shared state that every path
 * feeds into the next request. The city comes back from ProvinceListActivity through
 * onActivityResult with request code 3, and the chosen hospital is also written into the current
 * doctor object.
 */
package com.fenrivan.followup.view;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.City;
import com.fenrivan.followup.entity.Hospital;
import com.fenrivan.followup.entity.Hospital4json;
import com.fenrivan.followup.entity.Province;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ListHospitalActivity extends LoginDoctorFilterActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView mListView;
	/**
	 * Backing list shared with the adapter. Loads only append to it, so callers clear it first to
	 * avoid stacking results.
	 */
	private List<Hospital> mListData = new ArrayList<Hospital>();
	private HospitalListAdapter mAdapter;
	private TextView tv_city;
	private ImageView iv_clear_city;

	private SearchView mSearchView;

private	City mCity;
private	Province mProvince;
	/**
	 * The first load filters on province ID 1 with no city or name. reset() blanks both place IDs,
	 * so later loads are not filtered by place.
	 */
	private String mProvinceId="1";
	private String mCityId="";
 	private String mHosName="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_rows_hospital);
		setTitle("选择医院");

		tv_city=(TextView)findViewById(R.id.tv_city);
		iv_clear_city=(ImageView)findViewById(R.id.iv_clear_city);

		tv_city.setOnClickListener(this);
		iv_clear_city.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.lv_data);
		// A cache color hint of 0 is transparent, so the list background shows while scrolling.
		mListView.setCacheColorHint(0);
		mListView.setOnItemClickListener(this);
		mAdapter = new HospitalListAdapter(this, mListData);
		mListView.setAdapter(mAdapter);
		loadDataThread(mProvinceId, mCityId, mHosName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the options menu from XML
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu_search, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		mSearchView =(SearchView) menu.findItem(R.id.menu_search).getActionView();
		// Search configuration comes from this activity's searchable metadata. Because the view is
		// not iconified by default, the field stays expanded in the action bar.
		SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
		mSearchView.setSearchableInfo(info);
		mSearchView.setQueryHint("输入医院名称");
		mSearchView.setSubmitButtonEnabled(true);
		mSearchView.setIconifiedByDefault(false);
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			//当点击搜索按钮时触发该方法
			@Override
			public boolean onQueryTextSubmit(String query) {

				DialogUtil.showProgress(ListHospitalActivity.this);
				// Without a chosen city the search covers every province.
				if (mCity == null) {
					reset();
				} else {
					// With a city chosen, the place filter is kept and only the old rows are
					// dropped.
					mListData.clear();
					mAdapter.notifyDataSetChanged();
				}
				mHosName=query;
				loadDataThread(mProvinceId, mCityId, mHosName);

				// Returning false lets the SearchView also run its default action for the
				// submitted query.
				return false;
			}


			@Override
			public boolean onQueryTextChange(String newText) {

				return false;
			}
		});

    	return true;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the pick is cancelled, data is null, yet the list is still cleared and reloaded
		// below with the unchanged filters.
		if (data != null && requestCode == 3) {
			mCity = (City) data.getSerializableExtra("city");
			mProvince = (Province) data.getSerializableExtra("province");
			mProvinceId=mProvince.id;
			mCityId=mCity.id;
			if (mCity != null) {
				tv_city.setText( mProvince.provinceDesc+" , "+mCity.cityDesc);
				iv_clear_city.setVisibility(View.VISIBLE);
			}
		}

		mListData.clear();
		mAdapter.notifyDataSetChanged();

		loadDataThread(mProvinceId, mCityId, mHosName);
	}


	/**
	 * Runs the request off the UI thread and posts the outcome back. On success the rows are
	 * appended to whatever mListData holds; on failure the server message is shown as a toast and
	 * the list is left as it is. The arguments are captured as final values, so a later filter
	 * change does not alter a request already in flight.
	 */
	private void loadDataThread(final String provinceId,final String cityId,final String hosName) {
		showProgress();
		Thread t = new Thread() {

			private Hospital4json result;

			@Override
			public void run() {
				result = UserService.getInstance().listHospital(provinceId,cityId,hosName);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogUtil.dismissProgress();
						if (result.success) {
							mListData.addAll(result.data);
							mAdapter.notifyDataSetChanged();
						} else {
							DialogUtil.showToasMsg(ListHospitalActivity.this,
									result.msg);
						}
					}
				});
			}
		};
		t.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes mListData directly, matching the order the adapter shows.
		Hospital hospital = mListData.get(position);
		getCurrDoctorICare().hospital_id = hospital.id;
		getCurrDoctorICare().hospital_desc = hospital.hosName;

		Intent data = new Intent();
		data.putExtra("hosName", hospital.hosName);
		data.putExtra("hosId", hospital.id);
		// Result code 3 matches the request code used for the city picker. The caller receives
		// hosName and hosId.
		setResult(3, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == tv_city) {
			startActivityForResult(new Intent(this,ProvinceListActivity.class), 3);
		}
		else if (v == iv_clear_city) {
			// Clearing the city also blanks the province through reset(), so the reload covers all
			// places with the current name filter.
			reset();
			iv_clear_city.setVisibility(View.INVISIBLE);
			tv_city.setText("选择城市");
			mCityId="";
			loadDataThread(mProvinceId, "", mHosName);
		}
	}
	private void reset(){
		mListData.clear();
		mAdapter.notifyDataSetChanged();
		mProvinceId="";
		mCityId="";
	}

}
