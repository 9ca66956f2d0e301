/*
 * Lists the current team's members and opens a member's message list. Members are fetched for the
 * current team id and the logged-in doctor's id, and they replace the adapter data. Each row shows
 * an arrow when the member has messages and a no-message label otherwise, plus a red dot for
 * unread ones. Returning from a message list reloads the whole list, which refreshes the dots.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.TeamMember;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.List;

public class TeamMessageActivity extends LoginDoctorFilterActivity {

	/**
	 * Filled by ButterKnife.bind in onCreate, so it must not be used before that call.
	 */
	RecyclerView recyclerView;

	private BaseQuickAdapter<TeamMember, BaseViewHolder> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_message);
		ButterKnife.bind(this);
		setTitle("团队消息");
		adapter = getAdapter();
		recyclerView.setAdapter(adapter);

		loadData();
	}

	private void loadData() {
		ZzkService.getInstance().getDepartmentMemberInfo(getMyApplication().getCurrentTeamId(), getUser_2().doctor_id)
			.subscribe(new ProgressSubscriber<List<TeamMember>>(mContext) {

				@Override
				public void onSuccess(List<TeamMember> teamMembers) {
					// Replaces the whole list rather than adding to it.
					adapter.setNewData(teamMembers);
				}
			});
	}

	private BaseQuickAdapter<TeamMember, BaseViewHolder> getAdapter() {
		return new BaseQuickAdapter<TeamMember, BaseViewHolder>(R.layout.item_team_msg) {
			@Override
			protected void convert(BaseViewHolder helper, TeamMember item) {
				helper.setText(R.id.tv_doctor_name, item.name);

				// Only the exact string "1" counts as having messages; null or any other value
				// shows the no-message label.
				if ("1".equals(item.hasCsmMsgOrNot)) {
					helper.setVisible(R.id.iv_arrow, true);
					helper.setVisible(R.id.tv_no_msg, false);
				} else {
					helper.setVisible(R.id.iv_arrow, false);
					helper.setVisible(R.id.tv_no_msg, true);
				}
				if (item.hasNoRead !=null && item.hasNoRead.equals("1")){
					helper.setVisible(R.id.iv_red_point, true);
				}else {
					helper.setVisible(R.id.iv_red_point, false);

				}
				helper.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
				// Rows without messages get a listener that does nothing, so tapping them opens
				// nothing.
				if ("1".equals(item.hasCsmMsgOrNot)) {
					startActivityForResult(new Intent(mContext, MessageListActivity.class).putExtra("doctorId", item.doctorId).putExtra("doctorName", item.name),100);
				}
					}
				});
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code reloads, including a cancelled return.
		if (requestCode==100) {
			if (requestCode==100){
				loadData();
			}
		}
	}
}
