/*
 * Dialog that asks for a topic name and saves it as a new topic. OK checks that the name is not
 * blank, fills a SaveTopic with the current doctor as creator and owner and with the current team
 * id, then starts saveTopicTask on a worker thread. The dialog closes on OK whether or not the
 * name was valid. The PriorityListener is told to refresh when Cancel is pressed and after a
 * successful save.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.dossier.SaveTopic;
import com.fenrivan.followup.service.dossier.CsmTopicService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.Validator;

/**
 * 全部专题对话框
 * 
 */
public class AllSpecialDlg extends Dialog {
	private EditText et_content;
	private SaveTopic saveTopic;
	private MyApplication mApp;
	private Activity context;

	// 监听器
	private PriorityListener listener;
	

	public interface PriorityListener {
		/**
		 * 刷新优先级界面
		 */
		public void refreshPriorityUI();
	}

	/**
	 * The context must be an Activity because onCreate takes the application from it and the
	 * toasts use it.
	 */
	public AllSpecialDlg(Activity context, PriorityListener listener) {
		super(context, R.style.team_dialog);
		this.context = context;
		this.listener = listener;
		setOwnerActivity(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_all_special);
		mApp = (MyApplication) context.getApplication();
		initView();
	}

	public void initView() {
		et_content = (EditText) findViewById(R.id.et_content);

		// 取消按钮
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Cancel also refreshes the caller's UI, even though nothing was saved.
				listener.refreshPriorityUI();
			}
		});

		// 确定按钮
		Button btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString();
				if (Validator.isBlank(content)) {
					Toast.makeText(context, "专题名称不能为空!", Toast.LENGTH_LONG)
							.show();
				} else {
					saveTopic = new SaveTopic();
					saveTopic.createUser = mApp.getCurrDoctorICare().doctor_id; 
					saveTopic.owner = mApp.getCurrDoctorICare().doctor_id; 
					saveTopic.disable =  "0"; 
					// A blank current team id is sent as "0".
					if(Validator.isBlank(mApp.getCurrentTeamId())){
						saveTopic.teamId = "0"; 
					}else{
						saveTopic.teamId = mApp.getCurrentTeamId(); 
					}
					saveTopic.topicName = content; 
					new saveTopicTask().execute();
					et_content.setText("");
				}
				// Runs on both branches, so a blank name shows its toast and the dialog still
				// closes.
				dismiss();
			}
		});
	}

	
	/**
	 * 新增专题
	 */
	private class saveTopicTask extends AsyncTask<String, Void, Void> {
		private BaseBeanMy isSuc;

		@Override
		protected Void doInBackground(String... params) {
			DialogUtil.showProgress(context);
			try{
				// Any exception becomes a failed BaseBeanMy carrying the message, so onPostExecute
				// always has a result to show.
				isSuc = CsmTopicService.getInstance().saveTopic(saveTopic);
			}catch(Exception e){
				isSuc = new BaseBeanMy(false,"接口异常!"+e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (!isSuc.success) {
				Toast.makeText(context, isSuc.msg, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "新建成功", Toast.LENGTH_LONG).show();
				// Runs only after a successful save; a failure shows the server or exception
				// message instead.
				listener.refreshPriorityUI();
			}
			super.onPostExecute(result);
		}
	}

}
