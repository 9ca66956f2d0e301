/*
 * Lets the user pick a hospital from a server list filtered by city and name, and returns the
 * choice to the caller. On creation the list is set up and a location fix is requested, through
 * the permission dispatcher on Android 6.0 and later. The city of the first fix drives the first
 * hospital query, with 北京市 used when the city or the permission is missing. Queries run on a plain
 * thread, and their results are appended to mListData on the UI thread, so a search clears the
 * list first. Tapping a row writes the hospital into the current doctor's info and finishes with
 * result code 3.
 */
package com.fenrivan.followup.view.medical;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Hospital;
import com.fenrivan.followup.entity.Hospital4json;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.view.HospitalListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院
 */
public class QueryListHospitalActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private HospitalListAdapter mAdapter;
    /**
     * Backing list shared with the adapter; it is changed only on the UI thread, each time
     * followed by notifyDataSetChanged.
     */
    private List<Hospital> mListData = new ArrayList<>();
    private EditText tv_search_hos;
    private ImageView iv_search_hos;
    /**
     * Name filter for the hospital query, seeded from the "name" extra and replaced by the search
     * box text on each search.
     */
    private String mHosName="";
    public LocationClient mLocationClient = null;
    /**
     * Created with the activity but registered with a client only when initLocation runs.
     */
    public BDLocationListener myListener = new MyLocationListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_rows_hospital);
        setTitle("选择医院");
        // Stays null when the caller passed no "name" extra.
        mHosName=getIntent().getStringExtra("name");
        tv_search_hos = (EditText) findViewById(R.id.tv_search_hos);
        iv_search_hos = (ImageView) findViewById(R.id.iv_search_hos);
        tv_leftImage=(ImageView) findViewById(R.id.tv_leftImage);

        iv_search_hos.setOnClickListener(this);
        tv_leftImage.setOnClickListener(this);

        ListView lv_data = (ListView) findViewById(R.id.lv_data);
        lv_data.setCacheColorHint(0);
        lv_data.setOnItemClickListener(this);
        lv_data.setDivider(null);
        mAdapter = new HospitalListAdapter(this,mListData);
        lv_data.setAdapter(mAdapter);
        // From 6.0 on, location needs a runtime grant, so the dispatcher either calls initLocation
        // at once or asks the user and answers later through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //权限部分
            QueryListHospitalActivityPermissionsDispatcher.initLocationWithCheck(this);
        }else{
            initLocation();
        }
    }

    /**
     * Starts Baidu location with address lookup enabled, since the listener reads the city from
     * the fix; the 1000 ms scan span asks for repeated fixes, but the listener unregisters itself
     * after the first.
     */
    public void initLocation(){
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null or empty city, as when positioning fails, falls back to 北京市 before the query
            // starts.
            String city = location.getCity();
            // 定位失败，默认为北京市
            if (city == null || "".equals(city))
                city = "北京市";
            loadDataThread(city,mHosName);
            // Unregistering after the first fix keeps later periodic fixes from starting duplicate
            // queries; the client itself runs until onDestroy stops it.
            mLocationClient.unRegisterLocationListener(this);
        }
    }

    /**
     * Shows the progress dialog, queries on a worker thread, then on the UI thread either appends
     * the results or shows the error message.
     */
    private void loadDataThread(final String cityName,final String hosName) {
        showProgress();
        new Thread() {
            // Carries the response from the worker thread to the UI runnable.
            Hospital4json h4j;

            @Override
            public void run() {
                h4j = UserService.getInstance().listHospitals(cityName,hosName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissProgress();
                        if (h4j.success) {
                            // Results are appended, not swapped in, so callers wanting a fresh
                            // list must clear mListData first, as the search click does.
                            mListData.addAll(h4j.data);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtil.showToasMsg(QueryListHospitalActivity.this,h4j.msg);
                        }
                    }
                });
            }

        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Hospital hos = mListData.get(position);
        LogUtils.i(hos.toString());
        // When a current doctor record exists, the chosen hospital's id and name are written into
        // it as well.
        DoctorInfo doctor = getCurrDoctorICare();
        if(doctor!=null){
            doctor.hospital_id= hos.id;
            doctor.hospital_desc=hos.hosName;
        }
        Intent intent = new Intent();
        intent.putExtra("hosName", hos.hosName);
        intent.putExtra("hosId", hos.id);
        // The caller receives result code 3 with hosName and hosId extras.
        setResult(3, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_search_hos) {
            // A search sends an empty city instead of the located one, so only the typed name
            // filters the list.
            mHosName = tv_search_hos.getText().toString();
            mListData.clear();
            mAdapter.notifyDataSetChanged();
            loadDataThread("",mHosName);
        } else if (v == tv_leftImage) {
            finish();
        }
    }

    /**
     * 未获得定位权限，默认为北京市
     */
    public void onPermissionDenied() {
        // Without location permission, the first query uses 北京市.
        loadDataThread("北京市",mHosName);
    }

    public void showNeverAskTip() {
        // The never-ask-again case falls back to 北京市 in the same way as a plain denial.
        loadDataThread("北京市",mHosName);
    }

    @Override
    protected void onDestroy() {
        // Null when initLocation never ran, for example after the permission was denied.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the grant result so the dispatcher can start location or fall back to 北京市.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限部分
        QueryListHospitalActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
