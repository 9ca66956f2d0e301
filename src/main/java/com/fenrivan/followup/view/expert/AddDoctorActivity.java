/*
 * Lets the current doctor pick experts to add to a group and submits the picks. A search calls
 * findNoGroupMembers for the group and keyword. The reply passes through
 * associateCheckedExpertsWithSearchedExperts, generateData and initAdapterData into an expandable
 * list. Picks live in checkedExpertMap, keyed by doctor_id, which lasts across reloads, so choices
 * made under one keyword survive the next search. Ticking a row reaches onExpertCheckedChanged,
 * which updates the map and the count. Confirm joins the map's keys and posts them with the group
 * id from the launching intent.
 */
package com.fenrivan.followup.view.expert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.view.Callback;
import com.fenrivan.followup.widget.SearchView;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class AddDoctorActivity extends LoginDoctorFilterActivity {

    /**
     * These view fields are left package-visible because AddDoctorActivity_ViewBinding assigns
     * them directly; they are null before binding and after unbind.
     */
    SearchView searchView;
    TextView tvOk;
    TextView tvChecked;
    RelativeLayout rlChecked;
    RecyclerView recyclerView;
    private Unbinder unbinder;
    private ExpertListAdapter mAdapter;
    /**
     * Selected experts keyed by doctor_id. LinkedHashMap keeps first-selection order, which sets
     * the order of the ids sent. Re-checking an id already present replaces its entry without
     * moving it.
     */
    private Map<String, KeyValue> checkedExpertMap;
    private String groupId;
    private String doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;

    /**
     * Puts the group id under the "groupId" extra, the key onCreate reads back.
     */
    public static void start(Context activity, String id) {
        Intent intent = new Intent(activity, AddDoctorActivity.class);
        intent.putExtra("groupId", id);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //键盘弹出时遮挡输入框解决
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 窗口背景设为白色
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setContentView(R.layout.activity_expert_list);
        // Must follow setContentView, since binding looks views up by id in the inflated layout.
        // groupId is read before initData because the first load already needs it.
        unbinder = ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");
        setTitle("添加群成员");
        initData();
    }

    private void initData() {
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A height of zero or less means the soft keyboard has closed, so the search box
                // drops its focus.
                if (height <= 0) {
                    searchView.clearEtFocus();
                }
            }
        });
        searchView.setOnTvSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadExperts(searchView.getKeyword());
            }
        });
        // Created before the first loadExperts, because every load walks this map to restore
        // checks.
        checkedExpertMap = new LinkedHashMap<>();
        rlChecked.setVisibility(View.VISIBLE);
        tvOk.setOnClickListener(getClickListener());
        loadExperts("");
    }

    private View.OnClickListener getClickListener() {
        return new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // 确定添加成员
                String doctorIds = getDoctorIds();
                addGroupMember(doctorIds);
            }
        };
    }

    /**
     * Each id is preceded by a comma and the first comma is then removed. For example, keys a and
     * b give ",a,b" and then "a,b". With nothing selected the result is an empty string.
     */
    private String getDoctorIds() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : checkedExpertMap.keySet()) {
            stringBuilder.append(",");
            stringBuilder.append(id);
        }
        return stringBuilder.toString().replaceFirst(",", "");
    }

    private void addGroupMember(String doctorId) {
        // Sends the group id, the comma-joined ids and the fixed value "D". On success the screen
        // closes; otherwise the server's message is shown and the selection stays.
        JklApi.getIns().addGroupMember(groupId, doctorId, "D")
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult result) {
                        if (result.isSuccess()) {
                            showToast("添加成功");
                            finish();
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Copies the expert's isChecked flag into the map, adding or removing by doctor_id, then
     * refreshes the confirm button and count.
     */
    private void onExpertCheckedChanged(GroupDoctorAndExpert.Friend.Expert expert) {
        if (expert.isChecked) {
            checkedExpertMap.put(expert.doctor_id, new KeyValue(expert.doctor_id, expert.name));
        } else {
            checkedExpertMap.remove(expert.doctor_id);
        }
        updateCheckedView();
    }

    @SuppressLint("SetTextI18n")
    private void updateCheckedView() {
        // With no selection the count is cleared and confirm is disabled.
        if (checkedExpertMap.size() == 0) {
            tvChecked.setText(null);
            tvOk.setText("确定");
            tvOk.setEnabled(false);
            return;
        }
        tvOk.setEnabled(true);
        StringBuilder stringBuilder = new StringBuilder("已选择");
        for (KeyValue value : checkedExpertMap.values()) {
            stringBuilder.append("、").append(value.name);
        }
        // Shows only the number selected; three picks show "3".
        tvChecked.setText(checkedExpertMap.size() + "");
        tvOk.setText("确定");
    }

    private void loadExperts(String keyword) {
        // Each reply rebuilds the whole list from the experts returned for this group and keyword.
        JklApi.getIns().findNoGroupMembers(groupId, keyword)
                .subscribe(new ProgressSubscriber<List<GroupDoctorAndExpert.Friend>>(this) {
                    @Override
                    public void onSuccess(List<GroupDoctorAndExpert.Friend> data) {
                        initAdapterData(data);
                    }
                });
    }

    private void initAdapterData(List<GroupDoctorAndExpert.Friend> data) {
        // Restores check marks first, so rows are built with the current selection already
        // applied.
        associateCheckedExpertsWithSearchedExperts(data);
        ArrayList<MultiItemEntity> expertList = generateData(data);
        // The adapter and its listener are set up once. Later loads only swap data, keeping the
        // callback and check mode.
        if (mAdapter == null) {
            mAdapter = new ExpertListAdapter(expertList);
            mAdapter.setOnItemCheckedChangeListener(new Callback<GroupDoctorAndExpert.Friend.Expert>() {
                @Override
                public void onCallback(GroupDoctorAndExpert.Friend.Expert expert) {
                    onExpertCheckedChanged(expert);
                }
            });
            mAdapter.setCheckMode();
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(expertList);
        }
        // Groups are expanded from index 0 upward. Expanding inserts child rows into expertList
        // itself, which the adapter shares, so the bound grows with them and every group is
        // reached; a child row does not expand.
        for (int i = 0; i < expertList.size(); i++) {
            mAdapter.expand(i);
        }
    }

    /**
     * Sets isChecked on every returned expert whose doctor_id is already in the map, so picks made
     * under an earlier keyword show checked again. It only ever sets the flag to true; other
     * experts keep the flag the reply carries.
     */
    private void associateCheckedExpertsWithSearchedExperts(List<GroupDoctorAndExpert.Friend> data) {
        for (GroupDoctorAndExpert.Friend friend : data) {
            for (GroupDoctorAndExpert.Friend.Expert expert : friend.expertList) {
                for (Map.Entry<String, KeyValue> entry : checkedExpertMap.entrySet()) {
                    if (entry.getKey().equals(expert.doctor_id)) {
                        expert.isChecked = true;
                    }
                }
            }
        }
    }

    /**
     * Attaches each group's experts to that group as sub-items and returns only the group rows;
     * the child rows enter the list when initAdapterData expands each group. An empty reply gives
     * an empty list.
     */
    private ArrayList<MultiItemEntity> generateData(List<GroupDoctorAndExpert.Friend> data) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            List<GroupDoctorAndExpert.Friend.Expert> itemSubList = data.get(i).expertList;
            for (int j = 0; j < itemSubList.size(); j++) {
                GroupDoctorAndExpert.Friend.Expert expert = itemSubList.get(j);
                data.get(i).addSubItem(expert);
            }
            res.add(data.get(i));
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields set by binding once the screen is destroyed.
        unbinder.unbind();
    }
}
