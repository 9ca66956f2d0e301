/*
 * Creates or edits a topic. Without a csmTopic extra the form starts empty and saving builds a new
 * topic. With one, the fields are filled from it, and saving carries its id and stored fields
 * forward. The save action is the title's right-hand button, handled by onClick. It checks the
 * name, copies the form into a SaveTopic, sends it on a worker thread, then shows the server
 * message and closes.
 */
package com.fenrivan.followup.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.dossier.CsmTopic;
import com.fenrivan.followup.entity.dossier.SaveTopic;
import com.fenrivan.followup.service.dossier.CsmTopicService;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DateUtil;

public class TopicDetailActvity extends LoginDoctorFilterActivity implements View.OnClickListener {
	public EditText et_topic_topic_name;
	public EditText et_topic_topic_des;
	public EditText et_topic_csm_num;
	public TextView et_topic_validTime;
	public BaseBeanMy bbm;
	public CsmTopic csmTopic;
	public ImageView iv_isShare;
	/**
	 * Share flag as the text "1" (checked) or "0"; new topics start shared, and the icon click
	 * toggles it.
	 */
	public String isShare = "1";
	private MyApplication mApp;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicdetail);
		csmTopic = (CsmTopic) this.getIntent().getSerializableExtra("csmTopic");
		mApp = (MyApplication) this.getApplication();

		intiView();
		
		if (csmTopic == null) {
			setTitle("新建专题");
		} else {
			setTitle("修改专题");
			et_topic_topic_name.setText(csmTopic.topic_name==null ? "":csmTopic.topic_name);
			et_topic_topic_des.setText(csmTopic.topic_des==null ? "":csmTopic.topic_des);
			et_topic_csm_num.setText(csmTopic.csm_num==null ? "":csmTopic.csm_num);
			et_topic_validTime.setText(csmTopic.valid_time==null ? "":csmTopic.valid_time);
			// Any value other than "0" counts as shared.
			if (csmTopic.is_share.equals("0")) {
				isShare = "0";
				iv_isShare.setImageResource(R.drawable.icon_nocheck);
			} else {
				isShare = "1";
				iv_isShare.setImageResource(R.drawable.icon_checked);
			}
		}
		
		// The activity itself handles this button's click, in onClick below.
		tv_rightImage.setText("保存");
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setOnClickListener(this);

	}

	private void intiView() {
		et_topic_topic_name=(EditText) this.findViewById(R.id.et_topic_topic_name);
		et_topic_topic_des=(EditText) this.findViewById(R.id.et_topic_topic_des);
		et_topic_csm_num=(EditText) this.findViewById(R.id.et_topic_csm_num);
		iv_isShare=(ImageView) this.findViewById(R.id.iv_isShare);
		iv_isShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(isShare.equals("0")){
					isShare="1";
					iv_isShare.setImageResource(R.drawable.icon_checked);
				}else{
					isShare="0";
					iv_isShare.setImageResource(R.drawable.icon_nocheck);
				}
			}
		});
		
		et_topic_validTime=(TextView) this.findViewById(R.id.et_topic_validTime);
		et_topic_validTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Opens a date picker that writes the chosen date into this view; onClick later
				// reads it back as validTime.
				DateDialogUtil.allDateAutoSetTextView(TopicDetailActvity.this, et_topic_validTime);
			}
		});
	}

	/**
	 * Only the save button registers this listener, so each call here is a save attempt.
	 */
	@Override
	public void onClick(View arg0) {
		final String topicName;
		String topicDes;
		String csmNum;
		String validTime;
		if(et_topic_topic_name.getText()==null){
			topicName="";
		}else{
			topicName=et_topic_topic_name.getText().toString();
		}
		
		// An empty name stops the save before anything is built; the name is not trimmed, so
		// spaces alone pass.
		if(topicName.equals("")){
			showToast("专题标题不能为空哦");
			return;
		}
		
		if(et_topic_topic_des.getText()==null){
			topicDes="";
		}else{
			topicDes=et_topic_topic_des.getText().toString();
		}
		
		if(et_topic_csm_num.getText()==null){
			csmNum="";
		}else{
			csmNum=et_topic_csm_num.getText().toString();
		}
		
		// validTime is null only when the view text is null; an empty field sends an empty string.
		if(et_topic_validTime.getText()==null){
			validTime=null;
		}else{
			validTime=et_topic_validTime.getText().toString();
		}
		
		final SaveTopic st=new SaveTopic();
		
		// Editing keeps the loaded topic's id, attachment id, creator, disable state, owner and
		// team; only the form fields, the share flag and the update time change.
		if (csmTopic != null) {
			st.id=csmTopic.id;
			st.attId=csmTopic.att_id;
			st.createUser=csmTopic.create_user;
			st.csmNum=csmNum;
			st.disable=csmTopic.disable;
			st.isShare=isShare;
			st.updateTime=DateUtil.getNowDateTime(null);
			st.owner=csmTopic.owner;
			st.teamId=csmTopic.team_id;
			st.topicDes=topicDes;
			st.topicName=topicName;
			st.validTime=validTime;
			
		}else{
			//新建
			st.id=null;
			st.attId=null;
			// A new topic has no id or attachment, the logged-in doctor as creator and owner, and
			// disable set to "0".
			st.createUser=getCurrDoctorICare().doctor_id;
			st.csmNum=csmNum;
			st.updateTime=DateUtil.getNowDateTime(null);
			st.owner=getCurrDoctorICare().doctor_id;
			st.topicDes=topicDes;
			st.topicName=topicName;
			st.isShare=isShare;
			st.disable="0";
			st.validTime=validTime;
			st.teamId = mApp.getCurrentTeamId();
			// An empty current team id is sent as "0"; this applies only to new topics.
			if("".equals(st.teamId)) st.teamId="0";
		}
		
		showProgress();


		new Thread(){
			@Override
			public void run() {
				// bbm is written here and read in the runnable posted right after, so the message
				// shown comes from this save.
				bbm=CsmTopicService.getInstance().saveTopic(st);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgress();
						showToast(bbm.msg);
						// The screen closes after any reply, success or not, and the toast shows
						// the server's message either way.
						finish();
					}
				});
			}
		}.start();
		
	}
}
