/*
 * Drives the login screen. It fills the form from saved credentials, signs in automatically when
 * both name and password are stored, and otherwise waits for the login button. login() validates
 * the fields, saves them, and calls the follow-up service on a background thread. On success it
 * stores the doctor and current team in MyApplication, binds a JPush alias, registers the device
 * with UserService, caches the doctor as JSON and opens MainActivity. On failure the saved
 * password is cleared, so the next launch does not sign in automatically.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.entity.user.Login4Json;
import com.fenrivan.followup.service.FllowUserService;
import com.fenrivan.followup.service.PrefManager;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.NetUtil;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.util.Validator;
import com.google.gson.Gson;

import java.util.Set;

/**
 * 登录界面类
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to true when a login request starts and to false when validation stops it; nothing here
	 * reads it.
	 */
	public boolean isGo = false;

	private EditText et_login_name;// 帐号名称输入框
	private EditText et_login_pass;// 帐号密码输入框
	private Button btn_login_button;// 帐号登录按钮
	private TextView tv_login_register;// 快速注册按钮
	MyApplication myApplication;

	/** 顶部相关资源对象 */
	public TextView tv_leftTitle, tv_centerTitle, tv_rightImage;
	public ImageView tv_leftImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		setTitle("登录");
		myApplication=(MyApplication) getApplication();
		initView();
	}

	/**
	 * Drives the layout's own title bar instead of calling the base implementation. It looks up
	 * views by ID, so it must run after setContentView. The left image is hidden, and the right
	 * text becomes a link to FindPassActivity.
	 */
	@Override
	public void setTitle(CharSequence title) {
		tv_leftImage = (ImageView) findViewById(R.id.tv_leftImage);
		tv_leftImage.setVisibility(View.GONE);
		tv_centerTitle = (TextView) findViewById(R.id.tv_centerTitle);
		tv_leftTitle = (TextView) findViewById(R.id.tv_leftTitle);
		tv_rightImage = (TextView) findViewById(R.id.tv_rightImage);

		if (tv_centerTitle != null)
			tv_centerTitle.setText(title);
		if (tv_rightImage!= null){
		tv_rightImage.setText("忘记密码");
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setTextSize(16);
		tv_rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,FindPassActivity.class);
				startActivity(intent);
			}
		});
		}
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		btn_login_button = (Button) findViewById(R.id.btn_login_button);
		et_login_name = (EditText) findViewById(R.id.et_login_name);
		et_login_pass = (EditText) findViewById(R.id.et_login_pass);
		tv_login_register = (TextView) findViewById(R.id.tv_login_register);

		String name = PrefManager.getUsername(this);
		String pwd = PrefManager.getPwd(this);
		if (!Validator.isBlank(name)) {
			// 简绍上次登录过的用户名
			et_login_name.setText(name);
			// The password is filled in along with the name, even when it is blank.
			et_login_pass.setText(pwd);
		}
		btn_login_button.setOnClickListener(this);
		tv_login_register.setOnClickListener(this);
		// Automatic login needs both values, so a password cleared after a failed login stops it.
		if (!Validator.isBlank(name) && !Validator.isBlank(pwd)) {
			et_login_name.setText(name);
			et_login_pass.setText(pwd);


			//自动登录
			login();

		}

	}

	@Override
	public void onClick(View v) {

				
		//注册按钮
			if (v == tv_login_register) {
				startActivity(new Intent(this, RegisterOneActivity.class));
			}
 
			//登录
		if (v == btn_login_button) {
			login();
		}
		
	}

	/**
	 * 登录
	 */
	private void login() {

		String username = et_login_name.getText() == null ? "" : ""
				+ et_login_name.getText();
		String userpass = et_login_pass.getText() == null ? "" : ""
				+ et_login_pass.getText();
		
		if ("".equalsIgnoreCase(username)) {
			Toast.makeText(LoginActivity.this, "请输入您的用户名", Toast.LENGTH_LONG)
			.show();
			et_login_name.clearFocus();
			isGo = false;
			return;

		}else if ("".equals(userpass)) {
			Toast.makeText(LoginActivity.this, "请输入您的登录密码", Toast.LENGTH_SHORT)
					.show();
			et_login_pass.clearFocus();
			isGo = false;
			return;
		} else {
			// 保存用户名和密码到SharedPreferences
			PrefManager.saveUsername(LoginActivity.this,
					et_login_name.getText().toString().trim());
			PrefManager
					.savePwd(LoginActivity.this, et_login_pass.getText().toString());

			DialogUtil.showProgress(this);
			isGo = true;
			new Thread() {
				private Login4Json login4Json;
				public void run() {
					login4Json = FllowUserService.getInstance()
							.userlogin(username, userpass);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							DialogUtil.dismissProgress();
							if (login4Json.success) {
								myApplication.setDoctorICareAndHosUser(login4Json.data.doctor);

								// The default department ID becomes the current team. Its name is
								// then looked up among the doctor's teams by online_dep_id, and
								// since the loop does not break, the last matching team wins.
								String defaultTeamId=login4Json.data.doctor.default_dep_id;
								myApplication.setCurrentTeamId(login4Json.data.doctor.default_dep_id);

							if (login4Json.data.doctor!=null && login4Json.data.doctor.teams!=null){
								for (int i = 0; i <login4Json.data.doctor.teams.size() ; i++) {
									if (defaultTeamId.equals(login4Json.data.doctor.teams.get(i).online_dep_id)){
										myApplication.setCurrentTeamName(login4Json.data.doctor.teams.get(i).dep_name);
									}
								}
							}


							DoctorInfo doctor=myApplication.getCurrDoctorICare();
							// The alias joins z, the doctor ID, & and 1; for doctor ID 42 it is
							// z42&1. The callback only logs the result message.
							JPushInterface.setAlias(getApplicationContext(), "z"+doctor.doctor_id+"&"+1, new TagAliasCallback() {
								@Override
								public void gotResult(int i, String s, Set<String> set) {
									LogUtils.i(s);
								}
							});

							// Registration runs on its own thread and does not hold up the move to
							// MainActivity.
							registerJPushDeviceId(doctor.doctor_id,
									"111111");

							SPUtils.put(LoginActivity.this, "doctor", new Gson().toJson(doctor));

								Intent intent = new Intent(LoginActivity.this,
										MainActivity.class);
								// Extras that launched this screen are passed on to MainActivity,
								// and finishing keeps the login screen off the back stack.
								Bundle bundle = getIntent().getExtras();
								if (bundle != null) {
									intent.putExtras(bundle);
								}
								startActivity(intent);
								LoginActivity.this.finish();

							} else {
								/**
								 * 清除密码
								 */
								PrefManager.savePwd(LoginActivity.this,"");
								// A failed response is explained as a network problem when there
								// is no connection, and otherwise by the server's message.
								if (!NetUtil.isNetWork(LoginActivity.this)) {
									Toast.makeText(LoginActivity.this,
											"网络不可用", Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(LoginActivity.this,
											login4Json.msg, Toast.LENGTH_LONG).show();
								}
							}
						}
					});

				}

			}.start();

		}
	}





	/**
	 * Posts the doctor ID and device ID to UserService off the UI thread. Success only logs the
	 * server message, and a failure is ignored.
	 */
	private void registerJPushDeviceId(final String userId,
			final String deviceId) {
		new Thread() {

			private BaseBeanMy baseBeanMy;

			public void run() {
				baseBeanMy = UserService.getInstance().registerJpush(
						userId, deviceId);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (baseBeanMy.success) {
							LogUtils.i(baseBeanMy.getMsg());
						}
					}
				});

			}
		}.start();
	}
	
}
