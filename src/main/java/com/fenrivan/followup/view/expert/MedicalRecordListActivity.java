/*
 * Lets a doctor pick medical records from a keyword-searchable list grouped by topic, then hands
 * them back to the caller. Each search calls listGroupDossier, re-marks rows whose ids are already
 * checked, and loads the groups into an expandable adapter with every group expanded. Check
 * changes from the adapter update both an id list and an id-to-row map. The map keeps picks from
 * earlier searches that the current result no longer shows. The confirm button turns the picks
 * into CaseInfo objects, stores them in DataCache, and finishes with RESULT_OK, so the caller
 * reads the cache rather than the result intent.
 */
package com.fenrivan.followup.view.expert;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.common.DataCache;
import com.fenrivan.followup.entity.CaseInfo;
import com.fenrivan.followup.entity.MedicalRecord;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.view.Callback;
import com.fenrivan.followup.widget.SearchView;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择病历
 */
public class MedicalRecordListActivity extends LoginDoctorFilterActivity {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_checked)
    RelativeLayout rlChecked;
    @BindView(R.id.tv_checked)
    TextView tvChecked;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Ids in the order they were checked. Every check event appends, so the same id can appear
     * more than once, and the count shown to the user is the size of this list.
     */
    private List<String> checkedMedicalRecordList;
    // Latest row seen for each checked id, so picks from earlier searches can still be returned.
    private Map<String, MedicalRecord.PageData.Dossier> checkedDossierMap = new LinkedHashMap<>();
    private Unbinder unbinder;
    private MedicalRecordExpandableAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_RESIZE the window shrinks when the keyboard opens, which keeps the bottom
        // selection bar above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.activity_medical_record_list);
        unbinder = ButterKnife.bind(this);
        setTitle("选择病历");
        initData();
        // The first list is requested as soon as the views are bound, before the user has typed
        // anything.
        loadMedicalRecords("");

    }

    private void initData() {
        KeyboardUtils.registerSoftInputChangedListener(this,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        // A height of zero or less means the keyboard has closed, so focus leaves
                        // the search field. The null check matters because ButterKnife's unbind in
                        // onDestroy clears the bound fields while this listener stays registered.
                        if (height <= 0 && searchView != null) {
                            searchView.clearEtFocus();
                        }

                    }
                });
        searchView.setHint("搜索病历");
        searchView.setOnTvSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMedicalRecords(searchView.getKeyword());
            }
        });

        checkedMedicalRecordList = new ArrayList<>();

        tvOk.setOnClickListener(getClickListener());
        rlChecked.setVisibility(View.VISIBLE);
        // The adapter starts with no data and receives its rows in setAdapterData once a search
        // response arrives.
        mAdapter = new MedicalRecordExpandableAdapter(null);
        mAdapter.setOnItemCheckedChangeListener(new Callback<MedicalRecord.PageData.Dossier>() {
            @Override
            public void onCallback(MedicalRecord.PageData.Dossier medicalRecordInfo) {
                onMedicalRecordCheckedChanged(medicalRecordInfo);
            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    private void onMedicalRecordCheckedChanged(MedicalRecord.PageData.Dossier medicalRecordInfo) {
        if (medicalRecordInfo.isChecked) {
            checkedMedicalRecordList.add(medicalRecordInfo.dossier_id);
            checkedDossierMap.put(medicalRecordInfo.dossier_id, medicalRecordInfo);
        } else {
            // List.remove(Object) drops only one occurrence. The map entry is kept while another
            // occurrence of the id is still in the list, for example when the same record was
            // checked under two topics and only one of them was unchecked.
            checkedMedicalRecordList.remove(medicalRecordInfo.dossier_id);
            if (!checkedMedicalRecordList.contains(medicalRecordInfo.dossier_id)) {
                checkedDossierMap.remove(medicalRecordInfo.dossier_id);
            }
        }
        updateCheckedView();
    }

    //更新已选病历的个数
    private void updateCheckedView() {
        if (checkedMedicalRecordList.size() == 0) {
            tvChecked.setText(null);
            // With nothing checked the button is disabled. For two checks the label becomes
            // "确定(2)" and the badge shows "2".
            tvOk.setText("确定");
            tvOk.setEnabled(false);
        } else {
            tvOk.setEnabled(true);
            tvChecked.setText(checkedMedicalRecordList.size() + "");
            tvOk.setText("确定(" + checkedMedicalRecordList.size() + ")");
        }
    }

    private View.OnClickListener getClickListener() {
        return new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<CaseInfo> caseInfoList = new ArrayList<>();
                List<MedicalRecord.PageData.Dossier> chosenRecords = new ArrayList<>();
                List<String> shownIds = new ArrayList<>();
                // Rows of the current result are read first, once for each topic a record is
                // listed under.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    MultiItemEntity multiItemEntity = mAdapter.getData().get(i);
                    // item type 1 is a dossier row
                    if (multiItemEntity.getItemType() == 1) {
                        MedicalRecord.PageData.Dossier medicalRecordInfo = (MedicalRecord.PageData.Dossier) multiItemEntity;
                        shownIds.add(medicalRecordInfo.dossier_id);
                        // An id that sits in the checked list twice adds this row twice, so
                        // duplicates in the list carry through to the returned cases.
                        for (String checkedMedicalId : checkedMedicalRecordList) {
                            if (medicalRecordInfo.dossier_id.equals(checkedMedicalId)) {
                                chosenRecords.add(medicalRecordInfo);
                            }
                        }
                    }
                }
                // An id checked under an earlier search that the current result doesn't contain
                // is returned too, from the row it was checked on.
                for (String checkedMedicalId : checkedDossierMap.keySet()) {
                    if (!shownIds.contains(checkedMedicalId)) {
                        chosenRecords.add(checkedDossierMap.get(checkedMedicalId));
                    }
                }
                for (MedicalRecord.PageData.Dossier medicalRecordInfo : chosenRecords) {
                    CaseInfo caseInfo = new CaseInfo();
                    caseInfo.url = medicalRecordInfo.dossierUrl;
                    caseInfo.name = medicalRecordInfo.name;
                    caseInfo.age = medicalRecordInfo.age;
                    // Gender code "1" maps to 男 and "2" maps to 女. Any other value, including
                    // null, gives an empty string, because the constant is on the left of equals.
                    caseInfo.gender = "1".equals(medicalRecordInfo.gender_code) ? "男" : "2".equals(medicalRecordInfo.gender_code) ? "女" : "";
                    caseInfoList.add(caseInfo);
                }
                // The selection goes back through the shared DataCache singleton. The result
                // intent carries no extras.
                DataCache.getInstance().setCaseInfoList(caseInfoList);
                setResult(RESULT_OK);
                finish();
            }
        };
    }

    private void loadMedicalRecords(String keyword) {
        JklApi.getIns().listGroupDossier(keyword)
                .subscribe(new ProgressSubscriber<MedicalRecord>(this) {
                    @Override
                    public void onSuccess(MedicalRecord response) {
                        setAdapterData(response);
                    }
                });
    }


    private void setAdapterData(MedicalRecord response) {
        // This must run before generateData so that rows checked in earlier searches show up
        // checked in the new result. It only sets isChecked to true and never clears it.
        associateCheckedExpertsWithSearchedExperts(response.pageData);//联系将页面搜索出来的和已经选中的关联起来（将已选的设置到搜索出来中去）
        ArrayList<MultiItemEntity> data = generateData(response.pageData);
        mAdapter.setNewData(data);
        for (int i = 0; i < data.size(); i++) {
            // Each group index below the group count is expanded, so the list opens with its
            // records visible.
            mAdapter.expand(i);
        }
    }

    /**
     * 将checkedMedicalRecordList中的选中状态设置到searchedExperts中去
     */
    private void associateCheckedExpertsWithSearchedExperts(
            List<MedicalRecord.PageData> searchedExperts) {
        for (MedicalRecord.PageData item : searchedExperts) {
            List<MedicalRecord.PageData.Dossier> dossierList = item.dossierList;
            for (MedicalRecord.PageData.Dossier dossier : dossierList) {
                for (String checkedExpert : checkedMedicalRecordList) {
                    if (checkedExpert.equals(dossier.dossier_id)) {
                        dossier.isChecked = true;
                    }
                }
            }
        }
    }

    /**
     * 将病历挂到各自分组下，生成可展开列表的数据
     */
    private ArrayList<MultiItemEntity> generateData(List<MedicalRecord.PageData> list) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            List<MedicalRecord.PageData.Dossier> dossierList = list.get(i).dossierList;
            for (int j = 0; j < dossierList.size(); j++) {
                MedicalRecord.PageData.Dossier dossier = dossierList.get(j);
                // Every dossier is attached as a sub-item of its own PageData group. The group,
                // not the dossier, is what goes into the top-level list, and the adapter shows the
                // children when the group is expanded.
                list.get(i).addSubItem(dossier);
            }
            res.add(list.get(i));
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the ButterKnife-bound view fields, which is why the keyboard listener
        // checks searchView for null.
        unbinder.unbind();
    }
}
