/*
 * Shows the member screen of a group chat: a five-column grid of patients and a two-column grid of
 * doctors for groupId. Every onResume first fetches the current doctor's role and loads the member
 * lists only after that call returns. This order sets role before getSpecialClassList decides
 * whether to append "add" placeholders. Role "1" also shows the edit buttons and the set-monitor
 * entry, and enables renaming. Patients are ordered with monitors first; above 20 entries a
 * shortened copy is shown until the user expands it. The edit buttons switch isEdit on the same
 * item objects the adapters display. A rename comes back through onActivityResult.
 */
package com.fenrivan.followup.view.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.classes.ChatMembers;
import com.fenrivan.followup.entity.classes.DoctorRole;
import com.fenrivan.followup.view.expert.AddDoctorActivity;
import com.fenrivan.followup.view.expert.ModifyGroupNameActivity;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 显示聊天信息页面
 */

public class ChatMemberActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.tv_rightImage)
    TextView tvRightImage;
    @BindView(R.id.ll_doctor)
    LinearLayout mLlDoctor;
    @BindView(R.id.ll_patient)
    LinearLayout mLlPatient;
    @BindView(R.id.mTvEditMember)
    TextView mTvEditMember;
    @BindView(R.id.mTvEditDoctor)
    TextView mTvEditDoctor;
    @BindView(R.id.mRvMember)
    RecyclerView mRvMember;
    @BindView(R.id.mRvDoctor)
    RecyclerView mRvDoctor;
    @BindView(R.id.mTvmore)
    TextView mTvmore;
    @BindView(R.id.iv_arrow_more)
    ImageView mIvArrowMore;
    @BindView(R.id.mRlName)
    RelativeLayout mRlName;
    @BindView(R.id.mTvGroupName)
    TextView mTvGroupName;

    private ChatMemberAdapter mMemberAdapter;
    private ChatDoctorAdapter mDoctorAdapter;
    private String groupId, groupName;
    /**
     * Full patient list: monitor-flagged patients first, then the rest, plus an "add" entry when
     * role is "1".
     */
    private List<ChatMembers.Patient> list = new ArrayList<>();
    /**
     * The first 20 cells shown while collapsed. It holds the same Patient objects as list.
     */
    private List<ChatMembers.Patient> list_temp = new ArrayList<>();
    /**
     * Refers to the response's doctor list itself, so isEdit changes and the appended "add" entry
     * affect the items the doctor adapter shows.
     */
    private List<ChatMembers.Doctor> list_doctor = new ArrayList<>();
    /**
     * Read once when the activity is constructed and used only for the role request.
     */
    private String doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;
    /**
     * "1" marks a monitor. The value is null until getDoctorRole returns.
     */
    private String role;//角色
    /**
     * topicName and topicId come from the most recent list response and are passed on to
     * AddPatientsActivity. Both are null before the first load.
     */
    private String topicName;
    private String topicId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_member);
        ButterKnife.bind(this);
        setTitle("聊天信息");
        // Shown at start; getDoctorRole hides it again for anyone who is not a monitor.
        tvRightImage.setVisibility(View.VISIBLE);
        tvRightImage.setTextColor(getResources().getColor(R.color.black));
        tvRightImage.setText("设置班长");
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        mMemberAdapter = new ChatMemberAdapter(ChatMemberActivity.this, groupId);
        mRvMember.setLayoutManager(new GridLayoutManager(ChatMemberActivity.this, 5));
        mRvMember.setAdapter(mMemberAdapter);

        mDoctorAdapter = new ChatDoctorAdapter(ChatMemberActivity.this, groupId);
        mRvDoctor.setLayoutManager(new GridLayoutManager(ChatMemberActivity.this, 2));
        mRvDoctor.setAdapter(mDoctorAdapter);
        mRvMember.setNestedScrollingEnabled(false);
        mRvDoctor.setNestedScrollingEnabled(false);
        // Only the "add" placeholder navigates; taps on real doctors do nothing here.
        mDoctorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatMembers.Doctor item = mDoctorAdapter.getItem(position);
                if ("add".equals(item.name)) {
                    AddDoctorActivity.start(ChatMemberActivity.this, groupId);
                }
            }
        });

        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatMembers.Patient item = mMemberAdapter.getItem(position);
                String key = item.name;
                if ("add".equals(key)) {
                    // Passes the topic taken from the last successful load.
                    AddPatientsActivity.start(ChatMemberActivity.this, groupId, topicId, topicName);//患者添加页面
                }
            }
        });
    }

    /**
     * The button labels act as state: the text "编辑" or "完成", and "展开查看更多成员", decides which branch
     * runs. Changing those strings in one place but not the other breaks the toggles.
     */
    @OnClick({R.id.tv_rightImage, R.id.mTvEditMember, R.id.mTvEditDoctor, R.id.mTvmore, R.id.mRlName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rightImage://设置班长
                Intent intent = new Intent(ChatMemberActivity.this, SetMonitorActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
            case R.id.mTvEditMember://编辑
                String groupEdit = mTvEditMember.getText().toString();
                // Entering edit mode switches to the full list and to the collapse label, so every
                // patient can be reached for removal.
                if ("编辑".equals(groupEdit)) {
                    mTvEditMember.setText("完成");
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isEdit = true;
                    }
                    mTvmore.setText("收起更多成员");
                    mIvArrowMore.setImageResource(R.drawable.icon_arrow_up_class);
                    mMemberAdapter.setNewData(list);
                } else {
                    mTvEditMember.setText("编辑");
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).isEdit = false;
                    }
                    mMemberAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.mTvEditDoctor:
                String docEdit = mTvEditDoctor.getText().toString();
                if ("编辑".equals(docEdit)) {
                    mTvEditDoctor.setText("完成");
                    // The "add" placeholder gets isEdit as well, but the adapter's "add" branch
                    // never shows the delete icon.
                    for (int i = 0; i < list_doctor.size(); i++) {
                        list_doctor.get(i).isEdit = true;
                    }
                    mDoctorAdapter.notifyDataSetChanged();
                } else {
                    mTvEditDoctor.setText("编辑");
                    for (int i = 0; i < list_doctor.size(); i++) {
                        list_doctor.get(i).isEdit = false;
                    }
                    mDoctorAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.mTvmore://查看更多成员
                String more = mTvmore.getText().toString();
                // Expanding shows list and collapsing shows list_temp. notifyDataSetChanged
                // follows each setNewData.
                if ("展开查看更多成员".equals(more)) {
                    mTvmore.setText("收起更多成员");
                    mIvArrowMore.setImageResource(R.drawable.icon_arrow_up_class);
                    mMemberAdapter.setNewData(list);
                    mMemberAdapter.notifyDataSetChanged();
                } else {
                    mTvmore.setText("展开查看更多成员");
                    mIvArrowMore.setImageResource(R.drawable.icon_arrow_down_class);
                    mMemberAdapter.setNewData(list_temp);
                    mMemberAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.mRlName://修改群聊名称
                ModifyGroupNameActivity.startForResult(ChatMemberActivity.this, groupId);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and in that case data may be null.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 0 is treated as the rename screen's result and carries the new name as
            // "groupName".
            case 0: //修改群名称
                mTvGroupName.setText(data.getStringExtra("groupName"));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() { //重新进入页面时，获取新的数据
        super.onResume();
        getDoctorRole();
    }


    /**
     * Public because ChatDoctorAdapter calls it after removing a doctor. Each load resets both
     * edit labels to "编辑" and rebuilds every list from the response.
     */
    public void getSpecialClassList() {
        JklApi.getIns().getSpecialClassList(groupId).subscribe(new ProgressSubscriber<ChatMembers>(this) {
            @Override
            public void onSuccess(ChatMembers response) {
                topicName = response.topicName;
                topicId = response.topicId;
                mTvEditMember.setText("编辑");
                mTvEditDoctor.setText("编辑");
                mTvGroupName.setText(response.groupName);
                list.clear();
                // Two passes over the same response: monitorFlag "1" first, then all others,
                // keeping server order within each group.
                for (ChatMembers.Patient patient : response.userInfoList) {
                    if ("1".equals(patient.monitorFlag)) {
                        list.add(patient);
                    }
                }
                for (ChatMembers.Patient patient : response.userInfoList) {
                    if (!"1".equals(patient.monitorFlag)) {
                        list.add(patient);
                    }
                }
                //患者
                if (list.size() > 0) {
                    if ("1".equals(role)) {
                        list.add(new ChatMembers.Patient("add"));
                    }
                    mMemberAdapter.setNewData(list);
                    mMemberAdapter.notifyDataSetChanged();
                    list_temp.clear();
                    // The threshold of 20 counts the "add" entry. For example, a monitor with 20
                    // patients has a list size of 21, so the collapsed view shows the first 19
                    // patients plus "add", which makes 20 cells. A non-monitor with 21 patients
                    // sees the first 20. A monitor with 19 patients (size 20) is not collapsed.
                    if (list.size() > 20) {
                        mTvmore.setVisibility(View.VISIBLE);
                        mTvmore.setText("展开查看更多成员");
                        mIvArrowMore.setImageResource(R.drawable.icon_arrow_down_class);
                        if ("1".equals(role)) {
                            for (int i = 0; i < 19; i++) {
                                list_temp.add(list.get(i));
                            }
                            list_temp.add(new ChatMembers.Patient("add"));
                        } else {
                            for (int i = 0; i < 20; i++) {
                                list_temp.add(list.get(i));
                            }
                        }
                        // Starts collapsed; mTvmore switches between this list and the full one.
                        mMemberAdapter.setNewData(list_temp);

                    } else {
                        mTvmore.setVisibility(View.GONE);
                        mIvArrowMore.setVisibility(View.GONE);
                        mMemberAdapter.setNewData(list);
                    }
                } else {
                    // With no patients, a monitor still gets the "add" cell so patients can be
                    // added.
                    mTvmore.setVisibility(View.GONE);
                    mIvArrowMore.setVisibility(View.GONE);
                    if ("1".equals(role)) {
                        list.add(new ChatMembers.Patient("add"));
                    }
                    mMemberAdapter.setNewData(list);
                    mMemberAdapter.notifyDataSetChanged();
                }
                //医生
                list_doctor = response.doctorInfoList;
                if (list_doctor.size() > 0) {
                    mLlDoctor.setVisibility(View.VISIBLE);
                    if ("1".equals(role)) {
                        list_doctor.add(new ChatMembers.Doctor("add"));
                    }
                    mDoctorAdapter.setNewData(list_doctor);
                    mMemberAdapter.notifyDataSetChanged();
                } else {
                    mLlDoctor.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the doctor's role and shows or hides the monitor controls. On failure only a toast
     * appears and no list is loaded.
     */
    public void getDoctorRole() {
        JklApi.getIns().getDoctorRole(doctorId).subscribe(new Action1<DoctorRole>() {
            @Override
            public void call(DoctorRole doctorRole) {
                role = doctorRole.doctorRole;
                if ("1".equals(doctorRole.doctorRole)) {//是班长：可编辑
                    mTvEditMember.setVisibility(View.VISIBLE);
                    mTvEditDoctor.setVisibility(View.VISIBLE);
                    tvRightImage.setVisibility(View.VISIBLE);
                    mRlName.setEnabled(true);
                } else {
                    mTvEditMember.setVisibility(View.GONE);
                    mTvEditDoctor.setVisibility(View.GONE);
                    tvRightImage.setVisibility(View.GONE);
                    mRlName.setEnabled(false);
                }
                // The list load starts only here, after role is known.
                getSpecialClassList();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast("请求失败，请重试");
            }
        });
    }

}
