/*
 * Settings screen whose three rows and the title-bar text all share one click handler. The about
 * and change-password rows open other screens. The update row fetches version data on a background
 * thread, then compares it on the UI thread with the installed version name and may offer a
 * download in the browser. The logout text clears the stored user state, sends the user to the
 * home screen and ends the process.
 */
package com.fenrivan.followup.view.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Version;
import com.fenrivan.followup.service.PrefManager;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.PhoneUtil;
import com.fenrivan.followup.view.Callback;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private View ll_about, ll_modify_pass, ll_update;
	/**
	 * Set by the background thread in CheckVersion and read afterwards by the UI runnable and the
	 * dialog callback.
	 */
	private Version version;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Must run after setContentView, or findViewById finds no rows.
		initView();
		this.setTitle("设置");
		tv_rightImage.setText("退出账号");
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setOnClickListener(this);
	}

	private void initView() {
		ll_about = findViewById(R.id.ll_about);
		ll_modify_pass = findViewById(R.id.ll_modify_pass);
		ll_update = findViewById(R.id.ll_update);
		ll_about.setOnClickListener(this);
		ll_modify_pass.setOnClickListener(this);
		ll_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent t;
		switch (v.getId()) {
		case R.id.ll_about:
			t = new Intent(this, AboutActivity.class);
			startActivity(t);
			break;

		case R.id.ll_modify_pass:
			t = new Intent(this, ModifyPwdActivity.class);
			startActivity(t);
			break;

		case R.id.ll_update:
			CheckVersion();
			break;

		// Clears the in-memory user and the saved preferences before the process is ended, so
		// nothing is left to restore.
		case R.id.tv_rightImage:
			getMyApplication().setUserICareAndHosUser(null);
			PrefManager.clear(this);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
			break;
		}
	}

	private void CheckVersion() {
		new Thread() {
			@Override
			public void run() {
				// Network call kept off the main thread; the result is handed to the UI thread
				// through runOnUiThread.
				version = UserService.findVersion();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String versionName = PhoneUtil
								.getVersionName(SettingActivity.this);
						// Any difference in the version string prompts, not only a higher one; for
						// example server "2.1" against installed "2.0" shows the dialog, and an
						// equal string or a failed response shows the toast.
						if (version.success
								&& !version.data.version.equals(versionName)) {
							DialogUtil.showAlertYesOrNoOnUIThread(SettingActivity.this,
									"发现新版本，版本号" + version.data.version + "，建议更新！",new Callback<Object>() {
									@Override
									public void onCallback(Object r) {
										// A true result means the user accepted; the download URL
										// is opened by whatever app handles ACTION_VIEW.
										if((Boolean)r){
											Intent intent = new Intent();  
									        intent.setAction(Intent.ACTION_VIEW);  
									        Uri content_url = Uri.parse(version.data.download_url);  
									        intent.setData(content_url);
									        startActivity(intent);
										}
									}
									
								});
						} else {
							showToast("已是最新版本！");
						}
					}
				});
			}
		}.start();
	}
}
