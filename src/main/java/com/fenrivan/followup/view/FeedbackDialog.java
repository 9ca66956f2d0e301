/*
 * Collects an optional contact phone number and required feedback text, checks them, and sends
 * them with the user's doctor_id through UserService.submitComplaint on a background thread. The
 * result comes back on the activity's UI thread: success thanks the user and closes the dialog,
 * and failure shows the server's message. Only the two-argument constructor sets context and
 * mUser, which submitDataToServer reads.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.Complainment;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.Validator;

/**
 * 意见反馈
 */
public class FeedbackDialog extends Dialog {
	
	private EditText et_phonenum;
	private EditText et_feedback;
	public Activity context;
	
	private DoctorInfo mUser;

	/**
	 * Sets neither context nor mUser, and submitDataToServer reads both.
	 */
	public FeedbackDialog(Activity context) {
		super(context);
	}

	public FeedbackDialog(Activity context, DoctorInfo user) {
		super(context);
		this.mUser = user;
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);

		// 设置标题
		setTitle("意见反馈");

		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitDataToServer();
			}
		});
		
		findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}

	/**
	 * Checks run in order, and each failure returns before any request is made. A blank phone
	 * number is sent as null, a non-blank one must pass isMobileNO and be 11 characters long, and
	 * the feedback must not be blank.
	 */
	private void submitDataToServer() {
		try {
			Complainment complaint = new Complainment();
			complaint.contactTel = et_phonenum.getText().toString();
			complaint.complsContent = et_feedback.getText().toString();
			complaint.userId = mUser.doctor_id;
			// 请输入正确的手机格式
			if (Validator.isBlank(complaint.contactTel)) {
				complaint.contactTel = null;
			} else if (!isMobileNO(complaint.contactTel)) {
				Toast.makeText(context, "请输入正确的手机号格式！",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (!Validator.isBlank(complaint.contactTel)
					&& complaint.contactTel.length() != 11) {
				DialogUtil.showToasMsg(context, "手机号长度应该为11位！");
				return;
			}
			// 请填写您的改进建议
			if (Validator.isBlank(complaint.complsContent)) {
				DialogUtil.showToasMsg(context, "请填写您的改进建议！");
				return;
			}
			DialogUtil.showProgress(context);
			// The result lives in a field of the Thread subclass so the UI-thread Runnable can
			// read it.
			new Thread() {
				private BaseBeanMy complaintResult = null;
				@Override
				public void run() {
					complaintResult = UserService.getInstance()
							.submitComplaint(complaint);
					context.runOnUiThread(new Runnable() {
						public void run() {
							DialogUtil.dismissProgress();
							if (complaintResult.success) {
								// 谢谢您的宝贵意见
								showToast("谢谢您的宝贵意见");
								dismiss();
							} else {
								showToast(complaintResult.msg);
							}
						}
					});
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 校验手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Matches the whole string: a 1 followed by exactly ten digits. So "12345678901" passes,
		// while "2345678901" and "1234567890a" fail.
		if (TextUtils.isEmpty(mobiles))
			return false;
		return mobiles.matches("[1]\\d{10}");
	}

}
