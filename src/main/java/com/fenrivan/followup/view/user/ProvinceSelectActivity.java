/*
 * First step of choosing a hospital. The screen shows a vertical list of provinces fetched from
 * the server. When a province is tapped, the doctor data this screen received is passed on to the
 * hospital list. The data fields are public because ProvinceSelectAdapter reads them from the
 * activity to build the next intent.
 */
package com.fenrivan.followup.view.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.Province;
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院
 */
public class ProvinceSelectActivity extends BaseActivity{

    public ProvinceSelectAdapter adapter;
    public List<Province> provinceList = new ArrayList<Province>();
    RecyclerView rvProvince;
    public DoctorInfoNew doctorInfo;
    public String doctorId;
    public String mFileIdHead;
    public String mFileIdReg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_select);
        // Fills rvProvince through the binding class. It must run after setContentView and before
        // rvProvince is used below.
        ButterKnife.bind(this);
        setTitle("选择医院");
        doctorInfo = (DoctorInfoNew) getIntent().getSerializableExtra("doctorInfo");
        doctorId = getIntent().getStringExtra("doctorId");
        mFileIdHead = getIntent().getStringExtra("mFileIdHead");
        mFileIdReg = getIntent().getStringExtra("mFileIdReg");
        listTitles();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProvince.setLayoutManager(layoutManager);
        // The adapter shares provinceList, so the refresh in listTitles only has to call
        // notifyDataSetChanged.
        adapter = new ProvinceSelectAdapter(this, provinceList);
        rvProvince.setAdapter(adapter);
    }

    /**
     * 加载列表
     */
    private void listTitles() {
        UserApi.getIns().listProvince().subscribe(new ProgressSubscriber<List<Province>>(this) {
            @Override
            public void onSuccess(List<Province> provinces) {
                provinceList.clear();
                provinceList.addAll(provinces);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
