/*
 * Lets the logged-in doctor change their password. Three masked, single-line fields of at most 20
 * characters take the old password, the new one and its confirmation. The title-bar button checks
 * them in order before calling UserService on a background thread. The worker writes the outcome
 * into the shared msg field and posts textRunSuccess, which hides the progress indicator, shows
 * msg as a toast and closes the screen whether the change succeeded or failed.
 */
package com.fenrivan.followup.view;

import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.service.UserService;

/**
 * 用户修改密码
 */
public class UpdatePwdActivity extends LoginDoctorFilterActivity implements View.OnClickListener {
	EditText et_pwd, et_pwd_next,et_old_pwd;
	private DoctorInfo mUser;
	private String old_pwd;

	/**
	 * Written on the worker thread and read on the UI thread by textRunSuccess, which runs after
	 * the write has been posted.
	 */
	String msg = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_change);
		this.setTitle("修改密码");
		tv_rightImage.setText("确认修改");
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setOnClickListener(this);

		// Supplies the doctor_id that is sent with the password change.
		mUser = getCurrDoctorICare();

		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		// 原密码
		et_old_pwd = (EditText) findViewById(R.id.et_pwd);
		et_old_pwd.setHint("输入原密码");
		et_old_pwd.setSingleLine();
		et_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Each field is capped at 20 characters, so a new password must be 6 to 20 characters long
		// once the check below has passed.
		et_old_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		
		// 新密码
		et_pwd = (EditText) findViewById(R.id.et_pwd_new);
		et_pwd.setHint("输入新密码");
		et_pwd.setSingleLine();
		et_pwd.setInputType(InputType.TYPE_CLASS_TEXT	| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		// 确认密码
		et_pwd_next = (EditText) findViewById(R.id.et_pwd_new_next);
		et_pwd_next.setHint("密码确认");
		et_pwd_next.setSingleLine();
		et_pwd_next.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_pwd_next.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		
		((TextView) findViewById(R.id.tv_rightImage)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_rightImage) {// 点击确认修改
			
			// Appending the Editable to an empty string turns it into a String, and a null
			// Editable leaves it empty.
			old_pwd = "";
			if(et_old_pwd.getText()==null) {//原密码为空
				old_pwd = "";
			} else {
				old_pwd+=et_old_pwd.getText();
			}
			if("".equals(old_pwd)){//原密码为空
				Toast.makeText(this, "请输入原密码。", Toast.LENGTH_LONG).show();
				return;
			}
			
			String pwd = "";
			if(et_pwd.getText()==null) {//密码为空
				pwd = "";
			} else {
				pwd+=et_pwd.getText();
			}
			
			// Only length is checked here. For example "abc12" (5 characters) is rejected, while
			// "abc123" passes.
			if(pwd.length() < 6) {
				Toast.makeText(this, "密码长度最少为6位。", Toast.LENGTH_LONG).show();
				return;
			}
			
			String pwd_next = "";
			if(et_pwd_next.getText()==null) {//密码为空
				pwd_next = "";
			} else {
				pwd_next+=et_pwd_next.getText();
			}
			
			// The confirmation must be present and match exactly. For example "abc123" against
			// "abc124" shows the mismatch toast and sends nothing.
			if("".equals(pwd_next)){//重复密码为空
				Toast.makeText(this, "确认密码，不能为空。", Toast.LENGTH_LONG).show();
				return;
			}else{
				if(!pwd.equals(pwd_next)){//密码不一致
					Toast.makeText(this, "您两次输入的密码不一致，请确认。", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// pwd_next equals pwd at this point, so either could be sent as the new password.
			updatePwd(old_pwd,pwd_next);
		}
	}

	private void updatePwd(String old_pwd, final String newPwd) {
		try {
			// The progress indicator shown here is hidden only by textRunSuccess, which every path
			// below eventually posts.
			showProgress();
			new Thread() {
				BaseBeanMy result;
				public void run() {
					// Prepares a Looper on the worker thread, so code run here that needs one,
					// such as creating a Handler, does not throw.
					Looper.prepare();
					try {
						result = UserService.getInstance().updatePsw(
								mUser.doctor_id, old_pwd, newPwd);
						// If result is null, dereferencing it throws, and the catch below turns
						// that into a failure message.
						if (result.success) {
							msg = "修改密码成功！";
						} else {
							msg = "修改密码失败：" + result.msg;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg = "修改密码失败！" + e.getMessage();
					}
					// Posted after msg is set on both the success and the failure path.
					runOnUiThread(textRunSuccess);

				}
			}.start();
		} catch (Exception e) {
			// This outer catch only sees failures while creating or starting the thread, and it
			// reports them through the same runnable.
			e.printStackTrace();
			msg = e.getMessage();
			this.runOnUiThread(textRunSuccess);
		}
	}

	final Runnable textRunSuccess = new Runnable() {
		public void run() {
			dismissProgress();
			Toast.makeText(UpdatePwdActivity.this, msg, Toast.LENGTH_LONG).show();

			// The screen closes after the toast on success and on failure alike, so a failed
			// attempt must be restarted from scratch.
			finish();
		}
	};
}
