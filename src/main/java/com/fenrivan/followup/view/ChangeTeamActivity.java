/*
 * Lets the doctor change the current team stored on the application object, or clear it by
 * choosing the personal entry. onCreate marks the personal entry when the stored team id is empty,
 * then starts a background task that loads the doctor's teams. When the task finishes, one row is
 * added per team, and the row whose id equals the stored one is marked. Tapping any row writes the
 * team id and name to the application, shows a toast and closes the page.
 */
package com.fenrivan.followup.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.TeamInfo4Json;
import com.fenrivan.followup.service.IllRecordService;
import com.fenrivan.followup.util.DialogUtil;

import java.util.List;

public class ChangeTeamActivity extends LoginDoctorFilterActivity {
	private ImageView im_myself_choose;
	private LinearLayout ll_my_self_team;
	private LinearLayout ll_other_team;
	private MyApplication mApp;
	private TeamInfo4Json teamInfo;
	public LayoutInflater layoutIn;
	private String currentTeamId = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_switch_team);
		setTitle("角色切换");
		ll_other_team = (LinearLayout) findViewById(R.id.ll_other_team);
		im_myself_choose = (ImageView) findViewById(R.id.im_myself_choose);
		mApp = (MyApplication) getApplication();
		currentTeamId = mApp.getCurrentTeamId();
		if("".equals(currentTeamId)){
			im_myself_choose.setVisibility(View.VISIBLE);
		}else{
			im_myself_choose.setVisibility(View.GONE);
		}
		ll_my_self_team = (LinearLayout) findViewById(R.id.ll_my_self_team);
		ll_my_self_team.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mApp.setCurrentTeamId("");
				mApp.setCurrentTeamName("");
				showToast("切换角色成功");
				finish();
			}
		});
		new LoadDataTask().execute();
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// A cancelled task skips the request, and onCancelled does nothing further.
			if (isCancelled())
				return null;
			try {
				teamInfo = IllRecordService.getInstance().getTeamInfo(getCurrDoctorICare().doctor_id);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure is replaced by a result built with false and the error text, so
				// onPostExecute still has an object to read and shows that text as a toast.
				teamInfo = new TeamInfo4Json(false, "调用接口异常！" + e.getMessage());
			}
			return null;
		}


		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if(teamInfo.success){
				refreshUI(teamInfo.data);
			}else{
				showToast(teamInfo.msg);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {

		}
	}
	private void refreshUI(final List<TeamInfo4Json.TeamInfoData> data) {
		layoutIn = getLayoutInflater();
		for (int i = 0; i < data.size(); i++) {
			// Copied into a final local so each row's click listener keeps its own index.
			final int position = i;
			View view = layoutIn.inflate(R.layout.team_user_item, null);
			LinearLayout ll_team_name = (LinearLayout) view
					.findViewById(R.id.ll_team_name);
			ll_team_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String online_dep_id = data.get(position).online_dep_id;
					mApp.setCurrentTeamId(online_dep_id);
					mApp.setCurrentTeamName(data.get(position).dep_name);
					showToast("切换角色成功");
					finish();
				}
			});
			TextView team_name = (TextView) view.findViewById(R.id.tv_team_name);
			team_name.setText(data.get(i).dep_name);
			ImageView im_team_choose = (ImageView) view.findViewById(R.id.im_team_choose);
			String checkTeamId = data.get(i).online_dep_id;
			// currentTeamId is read once in onCreate, so the mark shows the team that was stored
			// when the page opened.
			if(currentTeamId.equals(checkTeamId)){
				im_team_choose.setVisibility(View.VISIBLE);
			}else{
				im_team_choose.setVisibility(View.GONE);
			}
			ll_other_team.addView(view);
		}
	}
}
