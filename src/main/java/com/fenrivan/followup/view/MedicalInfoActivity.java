/*
 * Form screen that creates or edits a treatment record for a dossier, with voice input, a hospital
 * picker and a topic chooser. The intent supplies dossierId, the topic list and, when editing, the
 * existing healings record. onCreate builds the topic map and reads the record's date type before
 * initView builds the form, because the spinner and the topic field read them there. The form is
 * prefilled from the record or from the logged-in doctor. The save button validates the fields,
 * builds a SaveHealingInfo, sends it on a background thread, shows the server's message and closes
 * the screen only on success.
 */
package com.fenrivan.followup.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealingList4Json;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.SaveHealingInfo;
import com.fenrivan.followup.entity.Topics;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.service.HealingService;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.JsonParser;
import com.fenrivan.followup.util.ViewUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicalInfoActivity extends LoginDoctorFilterActivity {
	private EditText et_zlxm, et_zyzd, et_jrzt, et_zzys, et_basic_ill;
	private TextView et_hospital, tv_zyzd_button, tv_basic_ill_button;
	private TextView tv_choose_jzrq;
	public List<Topics> mListT = new ArrayList<Topics>();

	public HealingList4Json.Healings healings;
	/**
	 * Maps topic id to topic name from topicList; used to show the topic name of a record being
	 * edited.
	 */
	public Map<String, String> topicMap = new HashMap<String, String>();
	private MyApplication mApp;
	/** Spinner ---- start **/
	private Spinner sp_choose_type;
	/** 选择类型 **/
	private static final String[] typeString = { "就诊日期", "手术日期" };
	/**
	 * Defaults to "1"; replaced by the edited record's value and then by spinner selections, and
	 * sent as dateType on save.
	 */
	private String date_type = "1";
	private ArrayAdapter<String> adapter;
	/**
	 * onActivityResult compares this against resultCode, not requestCode, so hospital data is
	 * applied only when the picker returns a result code equal to this value.
	 */
	private static final int REQUEST_CODE_HOS = 3;
	/** Spinner ---- end **/

	public String dossierId;
	private SpeechRecognizer mIat;
	/**
	 * Holds startListening's return code; any nonzero value triggers the failure toast.
	 */
	int ret = 0;
	private String mEngineType = "cloud";

	/**
	 * Only reports a failed initialisation; the recognizer is still used afterwards.
	 */
	private InitListener mInitListener = new InitListener() {

		@SuppressLint("ShowToast")
		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				Toast.makeText(MedicalInfoActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_medical_info);
		setTitle("就诊信息");
		Intent intent = getIntent();
		dossierId = intent.getStringExtra("dossierId");
		// The cast is unchecked, and the result is null when the extra is absent; that case is
		// handled below.
		mListT = (List<Topics>) intent.getSerializableExtra("topicList");

		healings = (HealingList4Json.Healings) intent.getSerializableExtra("healings");
		mApp = (MyApplication) getApplication();
		// This has to happen before initView, which selects the spinner entry from date_type.
		if (healings != null) {
			date_type = healings.date_type;
		}
		DoctorInfo di = this.mUser;
		// A missing list becomes empty so the loops in initView run zero times instead of failing.
		if (mListT == null) {
			mListT = new ArrayList<Topics>();
		} else {
			for (int i = 0; i < mListT.size(); i++) {
				final String id = mListT.get(i).id;
				final String topic_name = mListT.get(i).topic_name;
				topicMap.put(id, topic_name);
			}
		}

		initView();
	}

	private void initView() {
		mEngineType = SpeechConstant.TYPE_CLOUD;
		// The recognizer is created once per screen and its parameters are set once; every voice
		// button reuses it.
		mIat = SpeechRecognizer.createRecognizer(MedicalInfoActivity.this, mInitListener);
		// 设置参数
		mIat.setParameter(SpeechConstant.DOMAIN, "iat");// 设置语音识别的领域
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");// 设置语音为中文
		mIat.setParameter(SpeechConstant.ACCENT, "mandarin ");// 设置为普通话
		// 选择就诊日期或手术日期
		sp_choose_type = (Spinner) findViewById(R.id.sp_choose_type);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeString);
		// 为适配器设置下拉列表下拉时的菜单样式
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将适配器添加到下拉列表上
		sp_choose_type.setAdapter(adapter);
		// 为下拉列表设置选择事件的响应
		sp_choose_type.setOnItemSelectedListener(new SpinnerSelectedListener());
		// Codes other than "1" and "2" leave the spinner on its first entry.
		if ("1".equals(date_type)) {
			sp_choose_type.setSelection(0);
		} else if ("2".equals(date_type)) {
			sp_choose_type.setSelection(1);
		}
		// 选择日期
		tv_choose_jzrq = (TextView) findViewById(R.id.tv_choose_jzrq);
		// Today's date is the default for a new record; editing overwrites it with the stored date
		// below.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		tv_choose_jzrq.setText(str);

		tv_choose_jzrq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DateDialogUtil.allDateAutoSetTextView(MedicalInfoActivity.this, tv_choose_jzrq);
			}
		});
		/** 治疗项目 **/
		et_zlxm = (EditText) findViewById(R.id.et_zlxm);
		/** 主诊医生 **/
		et_zzys = (EditText) findViewById(R.id.et_zzys);
		// The hospital field keeps the hospital name in its text and the hospital id in its hint;
		// the save handler sends the hint as the hospital id.
		et_hospital = (TextView) findViewById(R.id.et_hospital);
		/** 主要诊断或手术 **/
		et_zyzd = (EditText) findViewById(R.id.et_zyzd);
		/** 加入专题 **/
		et_jrzt = (EditText) findViewById(R.id.et_jrzt);
		/** 基础疾病 **/
		et_basic_ill = (EditText) findViewById(R.id.et_basic_ill);
		tv_zyzd_button = (TextView) findViewById(R.id.tv_zyzd_button);
		tv_basic_ill_button = (TextView) findViewById(R.id.tv_basic_ill_button);

		// 语音转文字
		tv_zyzd_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecordToText(et_zyzd);
			}
		});
		tv_basic_ill_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecordToText(et_basic_ill);
			}
		});


		et_hospital.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MedicalInfoActivity.this, ListHospitalActivity.class);
				startActivityForResult(i, REQUEST_CODE_HOS);
			}
		});

		// 设置Dialog
		final List<KeyValue> lk = new ArrayList<KeyValue>();
		// A topic with an empty id becomes the "no topic" entry, keeping the empty key so saving
		// with it clears the topic.
		for (int i = 0; i < mListT.size(); i++) {
			if ("".equals(mListT.get(i).id)) {
				lk.add(new KeyValue("", "不加入专题"));
			} else {
				lk.add(new KeyValue(mListT.get(i).id, mListT.get(i).topic_name));
			}
		}
		final AlertDialog.Builder builderTopic = new AlertDialog.Builder(this);
		// The save handler reads the chosen topic id from et_jrzt's tag whenever the field's text
		// is not empty.
		ViewUtil.initDialog(builderTopic, lk, null, et_jrzt, "选择专题");

		et_jrzt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				builderTopic.show();
			}
		});
		if (healings != null) {
			et_basic_ill.setText(healings.base_disease);
			et_zlxm.setText(healings.healing_name);
			tv_choose_jzrq.setText(healings.healing_date);
			et_zzys.setText(healings.healing_doctor);
			et_hospital.setText(healings.hos_name);
			et_hospital.setHint(healings.hospital);
			et_zyzd.setText(healings.diagnose);
			// An empty topic id clears both text and tag; an id missing from topicMap yields null
			// text, which the save handler treats as no topic.
			if ("".equals(healings.topic_id)) {
				et_jrzt.setText("");
				et_jrzt.setTag("");
			} else {
				et_jrzt.setText(topicMap.get(healings.topic_id));
				et_jrzt.setTag(healings.topic_id);
			}
		} else {
			// A new record is prefilled with the logged-in doctor's name and hospital, with the
			// hospital id kept in the hint.
			et_zzys.setText(mUser.name);
			et_hospital.setText(mUser.hos_name);
			et_hospital.setHint(mUser.hospital_id);
		}
		// tv_rightImage comes from the base activity and serves here as the save button.
		tv_rightImage.setText("保存");
		tv_rightImage.setVisibility(View.VISIBLE);
		tv_rightImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final SaveHealingInfo healing = new SaveHealingInfo();
				// Only the treatment item and the date are required; every other field may be
				// empty.
				String treatItem = (et_zlxm.getText() == null ? "" : et_zlxm.getText().toString());
				if (treatItem.equals("")) {
					showToast("治疗项目不能为空哦！");
					return;
				}
				String dateDate = (tv_choose_jzrq.getText() == null ? "" : tv_choose_jzrq.getText().toString());
				if (dateDate.equals("")) {
					showToast("就诊日期不能为空哦！");
					return;
				}
				// The tag is read only when the text is non-empty, so a cleared topic is sent as
				// "" whatever the tag holds.
				String topicName = et_jrzt.getText() == null ? "" : et_jrzt.getText().toString();
				if (topicName.equals("")) {
					healing.topicId = "";
				} else {
					healing.topicId = et_jrzt.getTag().toString();
				}
				String dateEname = (et_zzys.getText() == null ? "" : et_zzys.getText().toString());
				String hospital = (et_hospital.getText() == null ? "" : et_hospital.getText().toString());

				String dateNotes = (et_zyzd.getText() == null ? "" : et_zyzd.getText().toString());
				String topicRel = (et_jrzt.getText() == null ? "" : et_jrzt.getText().toString());
				String dateOther = (et_basic_ill.getText() == null ? "" : et_basic_ill.getText().toString());
				// When a hospital name is shown, its id is taken from the hint, so the name and
				// the hint must be updated together.
				if ("".equals(hospital)) {
					healing.hospital = "";
				} else {
					healing.hospital = et_hospital.getHint().toString();
				}

				// This intent value is overwritten by healings.dossier_id when an existing record
				// is being edited.
				healing.dossierId = dossierId;
				healing.healingName = treatItem;
				healing.treatDate = dateDate;
				healing.healingDoctor = dateEname;
				healing.diagnose = dateNotes;

				healing.baseDisease = dateOther;
				healing.dateType = date_type;
				// Editing keeps the record's own id, team, creator, dossier type and disabled
				// flag; a new record gets a null id, the current team from the application, the
				// current doctor as creator, disabled "0" and dossier type "2".
				if (healings != null) {
					healing.dossierId = healings.dossier_id;
					healing.id = healings.id;
					healing.teamId = healings.team_id;
					healing.createId = healings.create_id;
					healing.dossierType = healings.dossier_type;
					healing.disabled = healings.disabled;
				} else {
					healing.id = null;
					healing.teamId = mApp.getCurrentTeamId();
					healing.createId = mUser.doctor_id;
					healing.disabled = "0";
					healing.dossierType = "2";
				}

				showProgress();
				// The network call runs off the UI thread; its result is posted back through
				// runOnUiThread because the progress dialog, the toast and finish must run on the
				// main thread.
				new Thread() {
					// Starts as an empty bean and is replaced by the service's return value before
					// the UI runnable reads it.
					BaseBeanMy bbm = new BaseBeanMy();

					public void run() {
						bbm = HealingService.getInstance().saveHealingInfo(healing);
						runOnUiThread(new Runnable() {
							public void run() {
								dismissProgress();
								// The server message is shown in both cases; on failure the form
								// stays open so the user can retry.
								showToast(bbm.msg);
								if (bbm.success) {
									finish();
								}
							};
						});
					};
				}.start();
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == REQUEST_CODE_HOS) {
			// Expects hosName and hosId extras; the id goes into the hint, matching how the save
			// handler reads it.
			String hosName = data.getExtras().getString("hosName");
			String hosId = data.getExtras().getString("hosId");
			et_hospital.setText(hosName);
			et_hospital.setHint(hosId);
		}
	}

	// 语音转文字
	private void startRecordToText(final EditText et) {
		// Each call starts a new listening session whose listener writes into the given field.
		ret = mIat.startListening(new RecognizerListener() {
			@Override
			public void onBeginOfSpeech() {
				Toast.makeText(MedicalInfoActivity.this, "开始说话",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SpeechError error) {
				Toast.makeText(MedicalInfoActivity.this, error.getPlainDescription(true),
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onEndOfSpeech() {
				Toast.makeText(MedicalInfoActivity.this, "结束说话",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				// onResult may be called several times per session, with isLast marking the final
				// piece; each piece is appended and the caret is moved to the end.
				String text = JsonParser.parseIatResult(results.getResultString());
				et.append(text);
				et.setSelection(et.length());
			}

			@Override
			public void onVolumeChanged(int volume, byte[] data) {
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			}
		});
		if (ret != 0) {
			Toast.makeText(MedicalInfoActivity.this, "听写失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Maps the chosen label back to its code by comparing the text in typeString, so labels and
	 * codes must stay paired there.
	 */
	class SpinnerSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			if ("就诊日期".equals(typeString[pos])) {
				date_type = "1";
			} else if ("手术日期".equals(typeString[pos])) {
				date_type = "2";
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
