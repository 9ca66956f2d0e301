/*
 * Shows the QR code of the current doctor and team and links to the patient info screen. onCreate
 * reads the dossierId extra, wires the view and starts LoadDataTask, which fetches the QR image
 * address on a worker thread and then loads the image or shows the error message. Tapping the
 * add-user text opens PatientInfoActivity for the same dossier and closes this screen.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.OrCodeUrlInfo4Json;
import com.fenrivan.followup.service.DoctorInfoService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.DownloadUtil;

public class AddPatientInfoActivity extends BaseActivity{
	private MyApplication mApp;
	private ImageView iv_or_code;
	private TextView tv_add_new_user;
	public String dossierId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_add_user_main);
		dossierId = getIntent().getStringExtra("dossierId");
		mApp = (MyApplication) getApplication();
		initView();
		new LoadDataTask().execute();
	}
	
	/**
	 * 初始化布局
	 */
	private void initView() {
		iv_or_code = (ImageView) findViewById(R.id.iv_or_code);
		tv_add_new_user = (TextView) findViewById(R.id.tv_add_new_user);
		tv_add_new_user.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddPatientInfoActivity.this,PatientInfoActivity.class);
				// The dossierId extra is passed on under the key "patientId".
				intent.putExtra("patientId", dossierId);
				startActivity(intent);
				finish();
			}
		});
	}
	
	public class LoadDataTask extends AsyncTask<Void, Void, Void> {
		
		OrCodeUrlInfo4Json qrCodeResult;

		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}
			try {
				// Any exception becomes a failed result carrying its message, so onPostExecute
				// never sees a null result. A cancelled task goes to onCancelled instead, which
				// does nothing.
				qrCodeResult = DoctorInfoService.getInstance().getOrCodeUrl(getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId());
			} catch (Exception e) {
				e.printStackTrace();
				qrCodeResult = new OrCodeUrlInfo4Json(false, "调用接口异常！" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (qrCodeResult.success) {
				// The same icon serves as placeholder, error and fallback image.
				DownloadUtil.loadImage(iv_or_code,qrCodeResult.data.QrCodeUrl, R.drawable.icon_erweima,R.drawable.icon_erweima,R.drawable.icon_erweima);;
			} else {
				showToast(qrCodeResult.msg);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {

		}
	}
}
