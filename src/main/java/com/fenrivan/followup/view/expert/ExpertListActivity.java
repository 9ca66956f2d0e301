/*
 * Screen that lists doctors grouped by hospital, in one of two modes chosen by the isAddMode
 * extra. In add mode, search results offer an add button that sends a friend request and remembers
 * the doctor id locally. In selection mode, a cached list is shown with check boxes, and the
 * checked doctors are collected in a map. The confirm action depends on doctorFlag, which
 * getDoctorRole fills asynchronously: role "1" passes the checked doctors to patient selection,
 * and role "2" asks for a name and creates a chat group. Search results get the local added or
 * checked state before they replace the list.
 */
package com.fenrivan.followup.view.expert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.common.DataCache;
import com.fenrivan.followup.entity.CreateGroup;
import com.fenrivan.followup.entity.GroupDoctorAndExpert;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.classes.CreateGroupNew;
import com.fenrivan.followup.entity.classes.DoctorRole;
import com.fenrivan.followup.util.KeyboardUtils;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.Callback;
import com.fenrivan.followup.view.classes.SelectPatientsActivity;
import com.fenrivan.followup.view.dialog.DialogFactory;
import com.fenrivan.followup.widget.CustomDialog;
import com.fenrivan.followup.widget.SearchView;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 群体专家页面
 */
public class ExpertListActivity extends LoginDoctorFilterActivity {

    @BindView(R.id.searchView) SearchView searchView;
    @BindView(R.id.tv_ok) TextView tvOk;
    @BindView(R.id.tv_checked) TextView tvChecked;
    @BindView(R.id.rl_checked) RelativeLayout rlChecked;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.tv_no_msg) TextView tvNoMsg;
    @BindView(R.id.ll_no_order) LinearLayout llNoOrder;

    private CustomDialog dialog;
    private ExpertListAdapter mAdapter;
    private String doctorId;
    /**
     * Checked doctors keyed by doctor_id, so the same doctor is stored only once, and the
     * LinkedHashMap keeps selection order. It is created only in selection mode, so code that
     * reads it must not run in add mode.
     */
    private Map<String, KeyValue> checkedExpertMap;
    private Unbinder unbinder;
    /**
     * Holds the role from getDoctorRole. It stays "0" until that request succeeds, and while it is
     * "0" the confirm button only shows a failure toast.
     */
    private String doctorFlag = "0";

    /**
     * Ids of doctors added while this screen is open. It is created only in add mode and is used
     * to mark later search results as added.
     */
    private List<String> AddedExpertList;

    /**
     * Sent as the flag search parameter and read in the search callback: "1" in add mode and "0"
     * in selection mode, where it also keeps the checked bar visible.
     */
    private String flag;
    private boolean isAddMode;

    /**
     * Opens the screen; isAddMode picks between adding doctors and selecting doctors for a group.
     */
    public static void start(Context context, boolean isAddMode) {
        Intent intent = new Intent(context, ExpertListActivity.class);
        intent.putExtra("isAddMode", isAddMode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setContentView(R.layout.activity_expert_list);

        unbinder = ButterKnife.bind(this);
        doctorId = MyApplication.getInstance().getCurrDoctorICare().doctor_id;

        // The mode must be set before any search runs, because flag, AddedExpertList and
        // checkedExpertMap are created per mode and the search callback reads them.
        isAddMode = getIntent().getBooleanExtra("isAddMode", false);
        if (isAddMode) {
            setTitle("添加医生");
            flag = "1";
            AddedExpertList = new ArrayList<>();
            // Add mode has no starting list, so it searches straight away with the current
            // keyword.
            searchExperts(searchView.getKeyword());
        } else {
            setTitle("创建专班/群");
            flag = "0";
            initRequireAssistance();
        }

        // When the soft keyboard hides (height 0 or less), the search box drops its focus. The
        // null check covers callbacks that arrive after the views are unbound.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (height <= 0 && searchView != null) {
                    searchView.clearEtFocus();
                }
            }
        });

        searchView.setOnTvSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchExperts(searchView.getKeyword());
            }
        });
        // Requested last and asynchronously; the confirm button reads its result only when tapped.
        getDoctorRole();
    }

    /** 请求协助 */
    private void initRequireAssistance() {
        // Selection mode starts from the cached list in DataCache instead of a search. The adapter
        // is created here, so later searches only replace its data through setNewData.
        checkedExpertMap = new LinkedHashMap<>();
        tvOk.setOnClickListener(getClickListener());

        rlChecked.setVisibility(View.VISIBLE);

        //设置列表
        List<MultiItemEntity> mList = DataCache.getInstance().getExpertList();
        mAdapter = new ExpertListAdapter(mList);

        //默认展开列表
        for (int i = 0; i < mList.size(); i++) {
            mAdapter.expand(i);
        }
        // The adapter writes the new isChecked state onto the expert before this callback runs, so
        // onExpertCheckedChanged can read it directly.
        mAdapter.setOnItemCheckedChangeListener(new Callback<GroupDoctorAndExpert.Friend.Expert>() {
            @Override
            public void onCallback(GroupDoctorAndExpert.Friend.Expert expert) {
                onExpertCheckedChanged(expert);
            }
        });
        mAdapter.setCheckMode();
        recyclerView.setAdapter(mAdapter);
    }

    private void onIvAddClicked(final GroupDoctorAndExpert.Friend.Expert expert) {
        // Only the dialog's positive button leads to addExpert; the request is not sent without
        // confirmation.
        DialogFactory.createAlertDialog(ExpertListActivity.this, "是否添加" + expert.name + "到医生列表", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                addExpert(expert);
            }
        });
    }

    private void addExpert(final GroupDoctorAndExpert.Friend.Expert expert) {
        // On a successful result the id is remembered and isAdded is set, and after the redraw the
        // adapter hides that row's add button. A result that is not successful changes nothing.
        JklApi.getIns().addOrDeleteFriend(doctorId, expert.doctor_id, "1")
                .subscribe(new ProgressSubscriber<HttpResult>(this) {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (result.isSuccess()) {
                            ToastUtils.showToast(mContext, "添加成功", Toast.LENGTH_SHORT);
                            AddedExpertList.add(expert.doctor_id);
                            expert.isAdded = true;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private View.OnClickListener getClickListener() {
        return new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // For role "1", the checked ids in selection order go under "doctors" to patient
                // selection and this screen closes. For role "2", a group name is asked first. Any
                // other role, including a role request that has not returned yet, shows a failure
                // toast.
                if ("1".equals(doctorFlag)) {
                    Intent intent = new Intent(ExpertListActivity.this, SelectPatientsActivity.class);
                    List<CreateGroupNew.Members> list = new ArrayList<>();
                    for (String id : checkedExpertMap.keySet()) {
                        list.add(new CreateGroupNew.Members(id));
                    }
                    // The cast picks the Serializable overload of putExtra, so the list and its
                    // Members elements must be serializable.
                    intent.putExtra("doctors", (Serializable) list);
                    startActivity(intent);
                    finish();
                } else if ("2".equals(doctorFlag)) {
                    showSetGroupNameDialog();
                } else {
                    showToast("请求失败！");
                }
            }
        };
    }

    private void showSetGroupNameDialog() {
        // The dialog is built once and reused, so a reopened dialog keeps the text typed earlier.
        if (dialog != null) {
            dialog.show();
        } else {
            @SuppressLint("InflateParams")
            View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_group, null);
            final EditText etGroupName = v.findViewById(R.id.et_group_name);
            v.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is trimmed, so input made only of spaces counts as empty and keeps
                    // the dialog open with a prompt.
                    String groupName = etGroupName.getText().toString().trim();
                    if (TextUtils.isEmpty(groupName)) {
                        showToast("请输入群聊名称");
                        return;
                    }
                    createGroup(groupName);
                    // The dialog closes right after the request starts; the result arrives later
                    // in createGroup's callback.
                    dialog.dismiss();
                }
            });
            v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog = new CustomDialog.Builder(mContext)
                    .setContentView(v)
                    .widthPercentage(0.75f)
                    .create();
            dialog.show();
        }
    }

    private void createGroup(final String groupName) {
        // Builds the request from the checked ids in selection order; the current doctor goes in
        // doctorId, not in members.
        final CreateGroup createGroup = new CreateGroup();
        createGroup.doctorId = doctorId;
        createGroup.groupName = groupName;
        final List<CreateGroup.Members> mList = new ArrayList<>();
        for (String id : checkedExpertMap.keySet()) {
            mList.add(new CreateGroup.Members(id));
        }
        createGroup.members = mList;
        JklApi.getIns().createGroup(createGroup)
                .subscribe(new ProgressSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String groupId) {
                        // The returned group id is put into doctor_id of a new Expert, because
                        // ExpertChatActivity is started with an Expert.
                        GroupDoctorAndExpert.Friend.Expert expert = new GroupDoctorAndExpert.Friend.Expert();
                        //将 doctor_id 设置为聊天室id
                        expert.doctor_id = groupId;
                        expert.name = groupName;
                        // The count passed is the number of selected members plus one, so 3
                        // checked doctors give "4".
                        ExpertChatActivity.start(mContext, expert, (mList.size() + 1) + "", null);
                        finish();
                    }
                });
    }

    private void onExpertCheckedChanged(GroupDoctorAndExpert.Friend.Expert expert) {
        // Keeps checkedExpertMap in step with the check box by adding or removing the doctor_id,
        // then refreshes the counter and the button.
        if (expert.isChecked) {
            checkedExpertMap.put(expert.doctor_id, new KeyValue(expert.doctor_id, expert.name));
        } else {
            checkedExpertMap.remove(expert.doctor_id);
        }
        updateCheckedView();
    }

    private void updateCheckedView() {
        // With nothing checked, the counter reads 0 and confirm is disabled. Before the first
        // check this method has not run, so the button keeps its layout state until then.
        if (checkedExpertMap.size() == 0) {
            tvChecked.setText("0");
            tvOk.setText("确定");
            tvOk.setEnabled(false);
        } else {
            tvOk.setEnabled(true);
            StringBuilder sb = new StringBuilder();
            sb.append("已选择");
            for (KeyValue expert : this.checkedExpertMap.values()) {
                sb.append("、");
                sb.append(expert.name);
            }
            // The counter shows only the number of checked doctors.
            tvChecked.setText(checkedExpertMap.size() + "");
            tvOk.setText("确定");
        }
    }

    private void searchExperts(String keyWord) {
        // Sends doctorId, the keyword exactly as the search view returns it, and the mode flag.
        Map<String, String> params = new HashMap<>();
        params.put("doctorId", doctorId);
        params.put("keyWord", keyWord);
        params.put("flag", flag);

        JklApi.getIns().searchExpert(params)
                .subscribe(new ProgressSubscriber<GroupDoctorAndExpert>(this) {
                    @Override
                    public void onSuccess(final GroupDoctorAndExpert bean) {
                        // A null bean, a null list or an empty list counts as no result. In that
                        // case the empty view shows a mode-specific message, and the adapter keeps
                        // its old data, only hidden.
                        if (bean != null && bean.friendList != null && bean.friendList.size() > 0) {
                            llNoOrder.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // The checked bar is shown only in selection mode.
                            if (flag.equals("0")) {
                                rlChecked.setVisibility(View.VISIBLE);
                            } else {
                                rlChecked.setVisibility(View.GONE);
                            }
                        } else {
                            if (flag.equals("0")) {
                                tvNoMsg.setText("暂无可协助医生");
                            } else {
                                tvNoMsg.setText("暂无可添加医生");
                            }
                            rlChecked.setVisibility(View.GONE);
                            llNoOrder.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            return;
                        }
                        initAdapterData(bean);
                    }
                });
    }

    private void initAdapterData(GroupDoctorAndExpert bean) {
        // Search results are new objects, so local state is copied onto them first: added ids in
        // add mode and checked ids otherwise.
        List<GroupDoctorAndExpert.Friend> friendList = bean.friendList;
        if (isAddMode) {
            associateAddedExpertsWithSearchedExperts(friendList);
        } else {
            associateCheckedExpertsWithSearchedExperts(friendList);
        }
        //设置列表
        ArrayList<MultiItemEntity> dataList = generateData(friendList);
        // Only add mode reaches this point with no adapter, so the first search creates the
        // adapter in add mode with the add listener. Selection mode already has its adapter from
        // initRequireAssistance and only swaps data.
        if (mAdapter == null) {
            mAdapter = new ExpertListAdapter(dataList);
            mAdapter.setAddMode();
            mAdapter.setOnIvAddClickListener(new Callback<GroupDoctorAndExpert.Friend.Expert>() {
                @Override
                public void onCallback(GroupDoctorAndExpert.Friend.Expert expert) {
                    onIvAddClicked(expert);
                }
            });
            recyclerView.setAdapter(mAdapter);
            //默认展开列表
            for (int i = 0; i < dataList.size(); i++) {
                mAdapter.expand(i);
            }
        } else {
            mAdapter.setNewData(dataList);
            //默认展开列表
            for (int i = 0; i < dataList.size(); i++) {
                mAdapter.expand(i);
            }
        }
    }

    /**
     * Marks a searched expert as checked when its doctor_id is a key of checkedExpertMap. It only
     * sets the flag to true and never clears it.
     */
    private void associateCheckedExpertsWithSearchedExperts(List<GroupDoctorAndExpert.Friend> friendList) {
        for (GroupDoctorAndExpert.Friend friend : friendList) {
            List<GroupDoctorAndExpert.Friend.Expert> expertList = friend.expertList;
            for (GroupDoctorAndExpert.Friend.Expert searchedExpert : expertList) {
                for (Map.Entry<String, KeyValue> entry : this.checkedExpertMap.entrySet()) {
                    if (entry.getKey().equals(searchedExpert.doctor_id)) {
                        searchedExpert.isChecked = true;
                    }
                }
            }
        }
    }

    /**
     * Matches the same way against AddedExpertList for the isAdded flag, comparing each expert
     * with every stored id.
     */
    private void associateAddedExpertsWithSearchedExperts(List<GroupDoctorAndExpert.Friend> friendList) {
        for (GroupDoctorAndExpert.Friend friend : friendList) {
            List<GroupDoctorAndExpert.Friend.Expert> expertList = friend.expertList;
            for (GroupDoctorAndExpert.Friend.Expert searchedExpert : expertList) {
                for (String id : AddedExpertList) {
                    if (id.equals(searchedExpert.doctor_id)) {
                        searchedExpert.isAdded = true;
                    }
                }
            }
        }
    }

    /**
     * Builds the top-level list with one entry per Friend and attaches that Friend's experts as
     * sub items, which show when the group is expanded. Running it twice on the same Friend
     * objects would attach the experts again, so it must run once per fresh search result.
     */
    private ArrayList<MultiItemEntity> generateData(List<GroupDoctorAndExpert.Friend> friendList) {
        ArrayList<MultiItemEntity> dataList = new ArrayList<>();
        for (int i = 0; i < friendList.size(); i++) {
            List<GroupDoctorAndExpert.Friend.Expert> expertList = friendList.get(i).expertList;
            for (int j = 0; j < expertList.size(); j++) {
                GroupDoctorAndExpert.Friend.Expert expertBean = expertList.get(j);
                friendList.get(i).addSubItem(expertBean);
            }
            dataList.add(friendList.get(i));
        }
        return dataList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound view fields are null, which is why the keyboard listener checks
        // searchView.
        unbinder.unbind();
    }

    /**
     * Maps the server role to doctorFlag: "1" and "2" are kept, and anything else, including a
     * null role, becomes "0".
     */
    public void getDoctorRole() {
        JklApi.getIns().getDoctorRole(doctorId)
                .subscribe(new ProgressSubscriber<DoctorRole>(this) {
                    @Override
                    public void onSuccess(DoctorRole bean) {
                        if ("1".equals(bean.doctorRole)) {
                            doctorFlag = "1";
                        } else if ("2".equals(bean.doctorRole)) {
                            doctorFlag = "2";
                        } else {
                            doctorFlag = "0";
                        }
                    }
                });
    }
}
