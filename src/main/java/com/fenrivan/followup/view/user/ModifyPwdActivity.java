/*
 * Lets the logged-in user change their password. The Save button in the title bar checks three
 * password fields and, if they pass, sends the change from a background thread. That thread writes
 * the outcome into the shared msg field and posts textRunSuccess_0 to the UI thread.
 * textRunSuccess_0 shows msg and closes the screen whether or not the change succeeded.
 */
package com.fenrivan.followup.view.user;

import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrivan.base.LoginUserFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.user.UserInfo;
import com.fenrivan.followup.service.UserService;

public class ModifyPwdActivity extends LoginUserFilterActivity implements View.OnClickListener {

	EditText et_old_pwd;
	EditText et_pwd;
	EditText et_pwd_next;
	
	private UserInfo mUser;

	/**
	 * Written by the worker thread or by the outer catch, and read only inside textRunSuccess_0
	 * after runOnUiThread posts it.
	 */
	String msg = "";
	private String old_pwd;

	final Runnable textRunSuccess_0 = new Runnable() {
		public void run() {
			dismissProgress();
			Toast.makeText(ModifyPwdActivity.this, msg, Toast.LENGTH_LONG)
					.show();
			finish();
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_change_user);
		setTitle("修改密码");
		tv_rightImage.setText("保存");
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setOnClickListener(this);
		mUser = getCurrUserICare();
		initView();
	}

	private void initView() {
		et_old_pwd = (EditText) findViewById(R.id.et_pwd);
		et_old_pwd.setSingleLine();
		et_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// One array with a 20-character limit, shared by all three fields.
		InputFilter[] filters = {new InputFilter.LengthFilter(20)};
		et_old_pwd.setFilters(filters);//限制总长度为20
		
		et_pwd = (EditText) findViewById(R.id.et_pwd_new);
		et_pwd.setSingleLine();
		et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_pwd.setFilters(filters);
		
		et_pwd_next = (EditText) findViewById(R.id.et_pwd_new_next);
		et_pwd_next.setSingleLine();
		et_pwd_next.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et_pwd_next.setFilters(filters);
	}

	/**
	 * Validation stops at the first failure: empty old password, new password under 6 characters,
	 * empty confirmation, or a confirmation that differs from the new password. For example, a new
	 * password of "abc12" fails the length check before the confirmation is looked at.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.tv_rightImage) {//保存
			String pwd = "";//原密码
			if (et_old_pwd.getText() == null) {
				pwd = "";
			} else {
				pwd = "" + et_old_pwd.getText();
			}
			old_pwd = pwd;
			if ("".equals(pwd)) {
				Toast.makeText(ModifyPwdActivity.this, "请输入密码。", Toast.LENGTH_LONG).show();
				return;
			}
			
			String newPwd = "";//新密码
			if (et_pwd.getText() == null) {
				newPwd = "";
			} else {
				newPwd = "" + et_pwd.getText();
			}
			if (newPwd.length() < 6) {
				Toast.makeText(ModifyPwdActivity.this, "密码长度最少为6位。", Toast.LENGTH_LONG)
						.show();
				return;
			}
			
			String confirmPwd = "";//再次输入
			if (et_pwd_next.getText() == null) {
				confirmPwd = "";
			} else {
				confirmPwd = "" + et_pwd_next.getText();
			}
			if ("".equals(confirmPwd)) {
				Toast.makeText(ModifyPwdActivity.this, "确认密码，不能为空。", Toast.LENGTH_LONG)
						.show();
				return;
			} 
			if (!newPwd.equals(confirmPwd)) {
				Toast.makeText(ModifyPwdActivity.this, "您两次输入的密码不一致，请确认。",
						Toast.LENGTH_LONG).show();
				return;
			}
			updatePwd(old_pwd, confirmPwd);
		}
	}

	private void updatePwd(String pwd, final String newPwd) {
		try {
			showProgress();
			new Thread() {
				public void run() {
					// Prepares a Looper on this worker thread so code in the call that needs one
					// can run; the UI work itself is posted back through runOnUiThread.
					Looper.prepare();
					try {
						// The old password is read from the old_pwd field set in onClick; the new
						// one is the checked confirmation value.
						BaseBeanMy baseBean = UserService.getInstance().updateUserPsw(mUser.id, old_pwd, newPwd);
						if (baseBean.success) {
							msg = "修改密码成功！";
						} else {
							msg = "修改密码失败：" + baseBean.msg;
						}
					} catch (Exception e) {
						e.printStackTrace();
						msg = "修改密码失败！" + e.getMessage();
					}
					runOnUiThread(textRunSuccess_0);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
			msg = e.getMessage();
			runOnUiThread(textRunSuccess_0);
		}
	}
	
}
