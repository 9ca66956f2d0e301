/*
 * Lets the doctor write a message to one patient, whose id comes from the "userId" intent extra,
 * and send it from the title bar button. send rejects empty text and fills a MessageInfo with the
 * current doctor as both sender and creator. It then calls MessageService on a background thread.
 * Back on the UI thread it closes the progress dialog and either finishes on success or shows the
 * returned message.
 */
package com.fenrivan.followup.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.MessageInfo;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.util.DialogUtil;

public class SendMessageActivity extends BaseActivity {
	
	private EditText et_content;
	private MessageInfo mInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		et_content=(EditText) findViewById(R.id.et_content);
		setTitle("留言");
		tv_rightImage.setText("发送");
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send(){
		String msg=et_content.getText().toString();
		if(msg==null || msg.equals("")){
			showToast("内容不能为空！");
			return;
		}
		mInfo=new MessageInfo();
		mInfo.doctorId=getCurrDoctorICare().doctor_id;
		mInfo.userId=getIntent().getStringExtra("userId");
		mInfo.replyContent=msg;
		mInfo.replyType="D";
		mInfo.disabled="1";
		mInfo.createId=getCurrDoctorICare().doctor_id;
		
		DialogUtil.showProgress(SendMessageActivity.this);
		new Thread(){
			BaseBeanMy bbm;
			@Override
			public void run() {
				// The service call runs off the main thread, and the UI updates are posted back
				// with runOnUiThread.
				bbm=MessageService.getInstance().sendMessage(mInfo);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        DialogUtil.dismissProgress();
						if(bbm.success){
							showToast("发送成功");
							finish();
						}else{
							showToast(bbm.msg);
						}
					}
				});
			}
		}.start();
	}

}
