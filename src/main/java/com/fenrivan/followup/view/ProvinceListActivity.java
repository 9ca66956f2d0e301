/*
 * A two-pane picker: lv_bodypart lists provinces and lv_symptom lists the cities of the selected
 * province. Each load runs on a background thread, calls AskExpertService and posts a Message to
 * myHandler, whose what code marks the result: 0 for provinces, 1 for cities, -1 for failure. Once
 * provinces arrive, cities for the selected province, or the first one, are fetched at once.
 * Tapping a city returns it with its province under result code 3 and closes the screen.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.City;
import com.fenrivan.followup.entity.Province;
import com.fenrivan.followup.service.AskExpertService;
import com.fenrivan.followup.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省/市/区
 */
public class ProvinceListActivity extends BaseActivity {

    private ListView lv_symptom;
    private ListView lv_bodypart;
    private List<Province> mListData = new ArrayList<Province>();
    private ProvinceListAdapter mAdapter0;
    private List<City> mListSymptom = new ArrayList<City>();
    private CityListAdapter mAdapter;
    private String mInfo;
    private Province mProvince;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_rows_province);
        setTitle("省市地区选择");

        lv_symptom = (ListView) findViewById(R.id.lv_symptom);

        lv_bodypart = (ListView) findViewById(R.id.lv_bodypart);
        // A cache colour hint of 0 is transparent, so scrolling does not paint a solid background
        // behind the rows.
        lv_bodypart.setCacheColorHint(0);
        lv_bodypart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped province is stored before its cities arrive, because the city click
                // returns mProvince together with the chosen city.
                mProvince = mListData.get(position);
                loadSymptom(mProvince);
                mAdapter0.setSelectItem(position);
                mAdapter0.notifyDataSetChanged();
            }
        });

        lv_symptom.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 点击事件
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setSelectItem(position);
                mAdapter.notifyDataSetChanged();

                City city = mListSymptom.get(position);
                Intent intent = new Intent(ProvinceListActivity.this, ListHospitalActivity.class);
                intent.putExtra("city", city);
                intent.putExtra("province", mProvince);
                // The intent only carries the data back to the caller under result code 3; the
                // named activity is not started from here.
                setResult(3, intent);
                ProvinceListActivity.this.finish();

            }
        });
        loadDataThread();
    }

    /**
     * 线程读取省份列表
     */
    private void loadDataThread() {
        showProgress();
        new Thread() {
            public void run() {
                // The finally block always sends the message, so the progress indicator is
                // dismissed even when the call fails. A failed call leaves obj null.
                Message msg = new Message();
                try {
                    msg.obj = AskExpertService.getInstance().listProvince().data;
                    msg.what = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    // mInfo is written on the worker thread and read later in the handler's
                    // default branch.
                    mInfo = e.getMessage();
                } finally {
                    myHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    private void loadSymptom(final Province province) {
        showProgress();
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    msg.obj = AskExpertService.getInstance().listCity(province.id).data;
                    msg.what = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -1;
                    mInfo = e.getMessage();
                } finally {
                    myHandler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Created as a field initializer on the main thread, so handleMessage runs on the UI thread
     * and may touch the views.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            dismissProgress();
            List data = (List) msg.obj;
            // A failed load has a null obj and also takes this path. An empty or failed city load
            // clears the right pane so it does not keep the previous province's cities.
            if (data == null || data.size() == 0) {
                if (msg.what == 1) {
                    mListSymptom.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                }
                DialogUtil.showToasMsgAsyn(ProvinceListActivity.this, "未查询到任何数据!");
                return;
            }
            switch (msg.what) {
                case 0:
                    mListData.clear();
                    mListData.addAll(data);
                    mAdapter0 = new ProvinceListAdapter(ProvinceListActivity.this, mListData);
                    lv_bodypart.setAdapter(mAdapter0);
                    mAdapter0.notifyDataSetChanged();
                    // The first province is chosen only when none is selected yet, for example on
                    // the first load.
                    if (mProvince == null)
                        mProvince = mListData.get(0);
                    loadSymptom(mProvince);
                    break;

                case 1:
                    mListSymptom.clear();
                    mListSymptom.addAll(data);
                    // A new adapter is made on each city load, so it starts with no selected item.
                    mAdapter = new CityListAdapter(ProvinceListActivity.this, mListSymptom);
                    lv_symptom.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    break;

                default:
                    showToastMsg(mInfo);
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
