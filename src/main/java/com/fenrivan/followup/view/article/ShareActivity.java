/*
 * Lets the doctor pick patients, grouped by topic, to receive an article, then sends one share
 * request per picked patient. onResume empties the topic list and reloads the doctor's topics for
 * the current team, and ShareParentAdapter turns each topic into a nested patient list. Picks live
 * in the static shareList and picked names in the static tv_names, both written by
 * ShareChildAdapter, and shareList is cleared in onDestroy. Each ShareTask runs on its own and
 * reports the reply message as a toast.
 */
package com.fenrivan.followup.view.article;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.PatientInfo1;
import com.fenrivan.followup.entity.ShareParam;
import com.fenrivan.followup.entity.Topic4Json1;
import com.fenrivan.followup.service.dossier.ArticleService;
import com.fenrivan.followup.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_parent;
	/**
	 * Static so row adapters can write the selected names straight into this label; reassigned in
	 * each initView.
	 */
	public static TextView tv_names;
	private Button btn_share;
	private TextView tv_cancel;

	/**
	 * Selected patients, added and removed by ShareChildAdapter, read when sharing and cleared on
	 * destroy.
	 */
	public static List<PatientInfo1> shareList = new ArrayList<PatientInfo1>();

	private ShareParentAdapter pAdapter;
	private List<Topic4Json1.TopicInfo> mData = new ArrayList<Topic4Json1.TopicInfo>();
	private MyApplication mApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mApp = (MyApplication) this.getApplication();

		initView();
		pAdapter = new ShareParentAdapter(this, mData, getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId());
		lv_parent.setAdapter(pAdapter);
	}

	private void initView() {
		lv_parent = (ListView) findViewById(R.id.lv_parent);
		tv_names = (TextView) findViewById(R.id.tv_names);
		btn_share = (Button) findViewById(R.id.btn_share);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);

		btn_share.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mData.clear();
		pAdapter.notifyDataSetChanged();
		DialogUtil.showProgress(this);
		new LoadDataTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			// An empty selection sends nothing; otherwise one task per patient, so three picks
			// give three requests and three toasts.
			for (PatientInfo1 patient : shareList) {
				ShareParam param = new ShareParam();
				param.userId = patient.id;
				param.userFlag = "U";
				param.shareType = "0";
				// The same article id from ArticleInfoActivity's intent is used for every
				// recipient.
				param.businessId = getIntent().getStringExtra("articleId");
				param.createId = getCurrDoctorICare().doctor_id;
				param.createFlag = "D";
				param.msg = "你好";
				new ShareTask().execute(param);
			}
			break;
		case R.id.tv_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}

	private class ShareTask extends AsyncTask<ShareParam, Void, Void> {
		BaseBeanMy tj;

		@Override
		protected Void doInBackground(ShareParam... sp) {
			if (isCancelled()) {
				return null;
			}
			// Only the first parameter is read; onClick passes exactly one per task.
			tj = ArticleService.getInstance().shareArticle(sp[0]);
			
			if (tj == null) {
				tj = new BaseBeanMy(false, "接口调用异常");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			// Both branches show the server's message, so success and failure differ only in its
			// text.
			Log.d("msg", tj.msg);
			if (tj.success) {
				showToast(tj.msg);
			} else {
				showToast(tj.msg);
			}
		}

	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		Topic4Json1 tj;

		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}
			tj = ArticleService.getInstance().queryTopicList(getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId());
			if (tj == null) {
				tj = new Topic4Json1(false, "接口调用异常");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			super.onPostExecute(v);
			DialogUtil.dismissProgress();
			Log.d("msg", tj.msg);
			if (tj.success) {// 查询成功
				// Shows the empty view only when the reply is empty and no topics are listed,
				// which is the case right after onResume clears mData.
				if (tj.data.size() == 0 && mData.size() == 0) {// listview为空,接口无信息
					showNoData(true);
				} else {
					showNoData(false);
					mData.addAll(tj.data);
					pAdapter.notifyDataSetChanged();
				}
			} else {// 查询失败
				// Any failed query shows the no-data state.
				showNoData(true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static selection so the next share screen starts with nobody picked.
		shareList.clear();
	}
}
