package com.fenrivan.followup.view.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.TeamMember;
import com.fenrivan.followup.view.MessageListActivity;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.List;

/**
 * 团队消息: the members of the current team, a dot on those with unread patient messages; a member
 * with messages opens their patient message list (the tab form of TeamMessageActivity).
 */
public class TeamMessageFragment extends Fragment {
    private static final int REQUEST_MEMBER_MESSAGES = 100;

    private Activity mContext;
    private View llNoOrder;
    private BaseQuickAdapter<TeamMember, BaseViewHolder> adapter;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        llNoOrder = view.findViewById(R.id.ll_no_order);
        adapter = new BaseQuickAdapter<TeamMember, BaseViewHolder>(R.layout.item_team_msg) {
            @Override
            protected void convert(BaseViewHolder helper, TeamMember item) {
                boolean hasMessages = "1".equals(item.hasCsmMsgOrNot);
                helper.setText(R.id.tv_doctor_name, item.name);
                helper.setVisible(R.id.iv_arrow, hasMessages);
                helper.setVisible(R.id.tv_no_msg, !hasMessages);
                helper.setVisible(R.id.iv_red_point, "1".equals(item.hasNoRead));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                TeamMember member = adapter.getItem(position);
                if ("1".equals(member.hasCsmMsgOrNot)) {
                    startActivityForResult(new Intent(mContext, MessageListActivity.class)
                            .putExtra("doctorId", member.doctorId).putExtra("doctorName", member.name), REQUEST_MEMBER_MESSAGES);
                }
            }
        });
        ((RecyclerView) view.findViewById(R.id.recyclerView)).setAdapter(adapter);
        return view;
    }

    private void loadData() {
        MyApplication app = MyApplication.getInstance();
        ZzkService.getInstance().getDepartmentMemberInfo(app.getCurrentTeamId(), app.getCurrDoctorICare().doctor_id)
                .subscribe(new ProgressSubscriber<List<TeamMember>>(mContext) {
                    @Override
                    public void onSuccess(List<TeamMember> teamMembers) {
                        adapter.setNewData(teamMembers);
                        llNoOrder.setVisibility(teamMembers == null || teamMembers.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            loadData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEMBER_MESSAGES) {
            loadData();
        }
    }
}
