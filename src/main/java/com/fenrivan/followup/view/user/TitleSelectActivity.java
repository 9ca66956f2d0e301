/*
 * Lets a doctor pick a professional title from a server list. The launching intent supplies the
 * doctor profile, the title already chosen, the doctor id and two file ids. These are kept in
 * public fields because TitleSelectAdapter reads them when it submits the profile. The fetched
 * titles fill a list that the adapter shares, the entry matching the passed title is flagged as
 * checked, and the adapter is refreshed.
 */
package com.fenrivan.followup.view.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.Titles;
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

public class TitleSelectActivity extends BaseActivity {
    public String doctorId; //医生Id
    /**
     * Source of the name, hospital, departments and other profile data that the adapter copies
     * into the submitted record.
     */
    public DoctorInfoNew doctorInfo;
    public String checkedTitle; //传进来时已选的职称
    /**
     * Passed through unchanged into the submitted record by the adapter.
     */
    public String mFileIdHead;
    public String mFileIdReg;

    /**
     * Set by ButterKnife.bind through the generated binding class, so it is null before that call.
     */
    RecyclerView rvDoctorTitle;
    /**
     * The same instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    private List<Titles> titlesList = new ArrayList<>();
    private TitleSelectAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_select);
        ButterKnife.bind(this);
        doctorInfo = (DoctorInfoNew) getIntent().getSerializableExtra("doctorInfo");
        checkedTitle = getIntent().getStringExtra("checkedTitle");
        doctorId = getIntent().getStringExtra("doctorId");
        mFileIdHead = getIntent().getStringExtra("mFileIdHead");
        mFileIdReg = getIntent().getStringExtra("mFileIdReg");
        setTitle("选择职称");
        listTitles();//请求服务器数据
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDoctorTitle.setLayoutManager(linearLayoutManager);
        adapter = new TitleSelectAdapter(this,titlesList);
        rvDoctorTitle.setAdapter(adapter);
    }
    
    /*
	 * 职称选择
	 */
	private void listTitles() {
        UserApi.getIns().listTitles()
                .subscribe(new ProgressSubscriber<List<Titles>>(this) {
                    @Override
                    public void onSuccess(List<Titles> response) {
                        // Clear and addAll keep the adapter's reference valid while replacing the
                        // contents.
                        titlesList.clear();
                        titlesList.addAll(response);
                        int size = titlesList.size();
                        for (int i = 0; i < size; i++) {
                            // Matches by name, so every entry whose name equals the passed title
                            // is flagged.
                            if (checkedTitle.equals(titlesList.get(i).name)) {
                                titlesList.get(i).isChecked = true;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

	}

}
