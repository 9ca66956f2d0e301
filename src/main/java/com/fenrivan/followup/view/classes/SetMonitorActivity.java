package com.fenrivan.followup.view.classes;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.classes.ChatPatient;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置班长：列出班级（"groupId"）的患者，点一行即设为或取消班长（monitorFlag "1"/"0"）
 */
public class SetMonitorActivity extends LoginDoctorFilterActivity {

    private String groupId;
    private BaseQuickAdapter<ChatPatient, BaseViewHolder> adapter;

    @Override
    protected void initViewAndDate() {
        setContentView(R.layout.activity_set_monitor);
        setTitle("设置班长");
        groupId = getIntent().getStringExtra("groupId");
        RecyclerView rvMember = (RecyclerView) findViewById(R.id.rv_member);
        rvMember.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<ChatPatient, BaseViewHolder>(R.layout.item_set_monitor, new ArrayList<ChatPatient>()) {
            @Override
            protected void convert(BaseViewHolder helper, ChatPatient item) {
                helper.setText(R.id.tv_name, item.name);
                helper.setText(R.id.tv_age, TextUtils.isEmpty(item.age) ? "" : item.age + "岁");
                if ("2".equals(item.genderCode)) {
                    helper.setImageResource(R.id.iv_gender, R.drawable.iv_gender_women);
                } else if ("1".equals(item.genderCode)) {
                    helper.setImageResource(R.id.iv_gender, R.drawable.iv_gender_men);
                } else {
                    helper.setImageResource(R.id.iv_gender, R.drawable.iv_gender_unknown);
                }
                helper.setVisible(R.id.tv_monitor, "1".equals(item.monitorFlag));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                toggleMonitor(adapter.getItem(position));
            }
        });
        rvMember.setAdapter(adapter);
        JklApi.getIns().getSpecialClassUserList(groupId).subscribe(new ProgressSubscriber<List<ChatPatient>>(this) {
            @Override
            public void onSuccess(List<ChatPatient> members) {
                adapter.setNewData(members);
            }
        });
    }

    private void toggleMonitor(final ChatPatient member) {
        final String flag = "1".equals(member.monitorFlag) ? "0" : "1";
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("userId", member.userId);
        map.put("monitorFlag", flag);
        JklApi.getIns().updateMonitorFlag(map).subscribe(new ProgressSubscriber<List<String>>(this) {
            @Override
            public void onSuccess(List<String> monitorIds) {
                member.monitorFlag = flag;
                adapter.notifyDataSetChanged();
                showToast("1".equals(flag) ? member.name + "已设为班长" : "已取消" + member.name + "的班长");
            }
        });
    }
}
