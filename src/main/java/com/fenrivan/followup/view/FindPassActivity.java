/*
 * Password-reset screen where the user enters a phone number, an SMS code and a new password
 * twice. One button requests the SMS code through sendSms and the other submits the reset through
 * onClick. Both paths check the input locally first, then call UserService on a plain background
 * thread. Each result is posted back with runOnUiThread, which dismisses the progress dialog and
 * shows a toast. Both paths write the shared mPhone field before their thread starts. After a code
 * is sent, the code button stays disabled for a 60-second countdown, and a successful reset
 * finishes the activity.
 */
package com.fenrivan.followup.view;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.PhoneValidate;
import com.fenrivan.followup.entity.SimpleBean;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.NoDoubleClickListener;

/**
 * 忘记密码
 */
public class FindPassActivity extends BaseActivity implements
		View.OnClickListener {
	private String mPhone;
	private Button btn_validate_revcode;
	private EditText et_validate_vcode,et_validate_pass,et_validate_pass_confirm;
	private TextView et_validate_rephone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpass_activity);
		setTitle("忘记密码");
		initView();
	}

	private void initView() {
		// The submit button is handled by this activity's own onClick, while the code button goes
		// through NoDoubleClickListener's onNoDoubleClick callback instead.
		Button btn_hidden = (Button) findViewById(R.id.btn_validate_next);
		btn_validate_revcode = (Button) findViewById(R.id.btn_validate_revcode);
		et_validate_vcode = (EditText) findViewById(R.id.et_validate_vcode);
		et_validate_pass = (EditText) findViewById(R.id.et_validate_pass);
		et_validate_pass_confirm = (EditText) findViewById(R.id.et_validate_pass_confirm);
		et_validate_rephone = (TextView) findViewById(R.id.et_validate_rephone);
		btn_hidden.setOnClickListener(FindPassActivity.this);
		btn_validate_revcode.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				sendSms();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Checks run in order and the first failure shows a toast and returns. Only the trimmed
		// length is tested, so a 10-character number such as "1380013800" is rejected.
		mPhone = et_validate_rephone.getText().toString().trim();
		if (mPhone.length() != 11) {
			Toast.makeText(this, "输入的手机号不合法，手机号码11位。",
					Toast.LENGTH_LONG).show();
			return;
		}
		final String vcode = et_validate_vcode.getText().toString().trim();
		if ("".equals(vcode)) {
			Toast.makeText(this, "请输入手机短信验证码", Toast.LENGTH_LONG).show();
			return;
		}
		final String psw = et_validate_pass.getText().toString().trim();
		if ("".equals(psw)) {
			Toast.makeText(this, "请输入您的要修改的密码",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Length is counted after trimming, so "  abc12 " becomes "abc12", which has 5 characters
		// and is rejected.
		if(psw.length()<6){
			Toast.makeText(this, "密码长度至少为6位",
					Toast.LENGTH_LONG).show();
			return;
		}
		String pwdconfirm = et_validate_pass_confirm.getText().toString().trim();
		// Both entries are compared after trimming, so a difference in surrounding spaces alone
		// still counts as a match.
		if(!psw.equals(pwdconfirm)){
			Toast.makeText(this, "两次密码输入不一致",
					Toast.LENGTH_LONG).show();
			return;
		}
		DialogUtil.showProgress(this);
		// The network call stays off the UI thread. The result is kept in a field of the anonymous
		// Thread so the inner Runnable can read it.
		new Thread(){
			SimpleBean sbean;
			@Override
			public void run() {
				sbean = UserService.getInstance().findPass(mPhone,vcode,psw);
				
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DialogUtil.dismissProgress();
						if(sbean.success){
							Toast.makeText(FindPassActivity.this, "密码重置成功！请重新登录",
									Toast.LENGTH_LONG).show();
							// On success the screen closes, so the user goes back to the previous
							// activity to log in again.
							finish();
						}else{
							Toast.makeText(FindPassActivity.this, sbean.msg,
									Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 发送验证码
	 */
	private void sendSms() {
		mPhone = et_validate_rephone.getText().toString().trim();
		if (mPhone.length() != 11) {
			Toast.makeText(this, "输入的手机号不合法，手机号码11位。",
					Toast.LENGTH_LONG).show();
			return;
		}
		
		DialogUtil.showProgress(this);

		new Thread() {
			PhoneValidate pv;

			@Override
			public void run() {
				// Reads mPhone when the thread runs, which is the value that the validation above
				// just stored.
				pv = UserService.getInstance().phoneValidate(mPhone);
				runOnUiThread(new Runnable() {
					public void run() {
						DialogUtil.dismissProgress();
						if (pv.success) {

							Toast.makeText(FindPassActivity.this,
									"验证码已通过短信形式，发送到您的手机上！", Toast.LENGTH_LONG).show();
							// Disabling the button stops a new request while the countdown runs.
							// The timer ticks every 1000 ms for 60000 ms in all.
							btn_validate_revcode.setEnabled(false);
							// 重新获取倒计时
							new CountDownTimer(60000, 1000) {
								@Override
								public void onTick(long millisUntilFinished) {
									// Integer division truncates, so a remaining time of 59500 ms
									// shows "59s重新获取".
									btn_validate_revcode.setText((millisUntilFinished / 1000) + "s重新获取");
								}

								@Override
								public void onFinish() {
									// When the countdown finishes, the original label comes back
									// and the button can request a code again.
									btn_validate_revcode.setText("获取验证码");
									btn_validate_revcode.setEnabled(true);
								}
							}.start();
						}else{
							Toast.makeText(FindPassActivity.this, pv.msg,
									Toast.LENGTH_LONG).show();
						}
					}
				});
			};
		}.start();
	}
}
