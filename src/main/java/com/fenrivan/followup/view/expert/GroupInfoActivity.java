/*
 * Shows a chat group's members and lets the user rename the group, add doctors, leave the group,
 * or remove members if they created it. startForResult passes the group id and name as extras, and
 * onCreate reads them before binding views and building the adapter. onResume reloads the member
 * list on every return to this screen, so members added elsewhere or removed here show up. The
 * creator flag from the first loaded member decides whether a long press offers removal. Leaving
 * the group sets RESULT_OK before finishing.
 */
package com.fenrivan.followup.view.expert;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.JklApi;
import com.fenrivan.followup.entity.GroupInfo;
import com.fenrivan.followup.view.dialog.DialogFactory;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.List;

import rx.functions.Action1;

public class GroupInfoActivity extends LoginDoctorFilterActivity {

    /**
     * Request code passed to startActivityForResult, so the calling activity can recognise this
     * screen's result.
     */
    public static final int REQUEST_GROUP_INFO = 6;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private GroupInfoAdapter mAdapter;
    /**
     * False until the first member load completes, so a long press before then never opens the
     * removal dialog.
     */
    private boolean isCreater;
    private String groupId;
    private String groupName;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_quit_group)
    TextView tvQuitGroup;

    /**
     * The extra keys here must match the ones read back in onCreate.
     */
    public static void startForResult(Activity activity, String groupId, String groupName) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        activity.startActivityForResult(intent, REQUEST_GROUP_INFO);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        unbinder = ButterKnife.bind(this);
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        tvTitle.setText("聊天信息");
        initData();
    }

    private void initData() {
        mAdapter = new GroupInfoAdapter();
        // Only a creator gets the removal dialog, and the listener returns false on both paths.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isCreater) {
                    return false;
                }
                // The position indexes the adapter's data, which is the list last passed to
                // setNewData in loadGroupMember.
                showDeleteMemberDialog(mAdapter.getData().get(position).doctor_id);
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        tvGroupName.setText(groupName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is the first load as well as the
        // refresh after returning from other screens.
        loadGroupMember();
    }

    private void loadGroupMember() {
        JklApi.getIns().findGroupMemberList(groupId, mUser.doctor_id).subscribe(new ProgressSubscriber<List<GroupInfo>>(mContext) {
            @Override
            public void onSuccess(List<GroupInfo> results) {
                if (!results.isEmpty()) {
                    // The flag comes only from the first member. For example, is_creater "1" gives
                    // true, and "0" or null gives false. An empty list keeps the previous value.
                    isCreater = "1".equals(results.get(0).is_creater);
                }
                mAdapter.setNewData(results);
            }
        });
    }

    private void showDeleteMemberDialog(final String doctorId) {
        DialogFactory.createAlertDialog(this, "是否将该成员从群聊中移除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFromGroup(doctorId);
            }
        });
    }

    /**
     * Removes another member on the server. On success it reloads the list, so the removed row
     * disappears. On failure it shows the server message or the throwable's message.
     */
    private void deleteFromGroup(String doctorId) {
        JklApi.getIns().deleteGroupMember(groupId, doctorId).subscribe(new Action1<HttpResult>() {
            @Override
            public void call(HttpResult httpResult) {
                if (httpResult.isSuccess()) {
                    showToast("移除成功");
                    loadGroupMember();
                } else {
                    showToast(httpResult.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showToast(throwable.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set in onCreate, so this relies on onCreate having bound the views.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_back, R.id.iv_add, R.id.tv_group_name, R.id.tv_quit_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_add:
                // Started without a request code, so new members appear through the reload in
                // onResume, not through onActivityResult.
                AddDoctorActivity.start(this, groupId);
                break;
            case R.id.tv_group_name:
                ModifyGroupNameActivity.startForResult(this, groupId);
                break;
            case R.id.tv_quit_group:
                quitGroup();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is expected to carry the new "groupName" extra.
        // Here only ModifyGroupNameActivity is started for a result.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        tvGroupName.setText(data.getStringExtra("groupName"));
    }

    /**
     * Removes the current user's own doctor_id from the group. When isSuccess is false, this
     * callback does nothing.
     */
    private void quitGroup() {
        JklApi.getIns().deleteGroupMember(groupId, mUser.doctor_id).subscribe(new ProgressSubscriber<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult httpResult) {
                if (httpResult.isSuccess()) {
                    showToast("已退出");
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
