/*
 * Shows one patient's basic record for the current doctor, lets the user edit it, and saves it
 * back. onCreate starts a template load and, when a patientId extra is present, a record load. The
 * template fills mMultiDataList and cardNumberFlag, and the record fills patientData and the form.
 * On success, each load ends by calling initOtherInfo, so the optional rows follow mMultiDataList
 * whichever result is applied last. savePatientInfo validates the inputs and posts a
 * SavePatientInfo from a worker thread. The more-info dialog edits mMultiDataList and saves the
 * chosen field ids through saveExpandRel.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.KeyValue;
import com.fenrivan.followup.entity.KeyValueBoolean;
import com.fenrivan.followup.entity.PatientBasicInfo4Json;
import com.fenrivan.followup.entity.PatientBasicInfo4Json.PatientBasicData;
import com.fenrivan.followup.entity.PatientBasicTemplate4Json;
import com.fenrivan.followup.entity.PatientSubInfo;
import com.fenrivan.followup.entity.SavePatientInfo;
import com.fenrivan.followup.service.DoctorInfoService;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DateDialogUtil;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.ViewUtil;
import com.fenrivan.followup.view.dialog.ExpandInfoDialog;
import com.fenrivan.followup.view.dialog.ExpandInfoDialog.OnAddClickListener;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 基础信息的show界面
 */
public class PatientInfoActivity extends BaseActivity {

	/**
	 * Written by the save worker thread and read only in the runOnUiThread callback that the same
	 * thread posts afterwards.
	 */
	private BaseBeanMy saveResult;

	/**
	 * Intent extra. When null, no record is loaded and a save builds a new record with a null id.
	 */
	private String patientId;
	private MyApplication mApp;
	private ToggleButton mTogBtn;// 点击关注

	private EditText et_name, et_phone, et_IDnumber;
	private TextView tv_sex, tv_birthday, cb_marryed, cb_degree;
	private EditText cb_address, cb_work, cb_native_place, cb_contact_tel,
			cb_contact, cb_contact_rel, cb_daily_doctor, cb_daily_hospital,
			cb_nation, cb_country, cb_email, cb_qq, et_dossier_other_info;
	/**
	 * Rows of the optional fields. initOtherInfo hides or shows each of these except
	 * ll_dossier_other_info, which only the template task makes visible.
	 */
	private LinearLayout ll_work, ll_marryed, ll_native_place, ll_contact_tel,
			ll_contact, ll_contact_rel, ll_daily_doctor, ll_daily_hospital,
			ll_nation, ll_country, ll_degree, ll_address, ll_email, ll_qq,
			ll_dossier_other_info;;/* 扩展信息部分 */
	private LinearLayout ll_id_card, ll_gender,ll_birthday;

	/**
	 * One entry per optional field, in the order LoadOtherInfoDataTask adds them. An entry with
	 * boole == 1 is enabled. Its indexes line up with the checkbox array of the more-info dialog.
	 */
	private List<KeyValueBoolean> mMultiDataList = new ArrayList<KeyValueBoolean>();
	/**
	 * The record from LoadDataTask, null until it loads. The eye icon and savePatientInfo both
	 * check it before using it.
	 */
	private PatientBasicData patientData;
	/**
	 * Intent extra. The attention row can appear only when it equals "0" (see refreshUI).
	 */
	private String finishFlag;
	private RelativeLayout rl_attention;
	private ImageView ivSeeOrColose;
	/** 身份证号是否为必填，默认为不必填 */
	private boolean cardNumberFlag = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patientinfo);
		setTitle("患者信息");

		patientId = getIntent().getStringExtra("patientId");
		finishFlag = getIntent().getStringExtra("finishFlag");

		mApp = (MyApplication) getApplication();

		DialogUtil.showProgress(this);
		// onPostExecute runs on the main thread, and only after onCreate returns, so the views
		// that initView looks up below exist by the time the template result is applied.
		new LoadOtherInfoDataTask().execute();

		initView();

	}

	private void initView() {
		rl_attention = (RelativeLayout) findViewById(R.id.rl_attention);
		mTogBtn = (ToggleButton) findViewById(R.id.mTogBtn);
		// By the time onClick runs the toggle has already flipped, so isChecked() is the state the
		// user asked for. setAttention puts it back if the server does not accept the change.
		mTogBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTogBtn.isChecked()) {
					setAttention(true);
				} else {
					setAttention(false);
				}
			}
		});

		// 基本信息
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_IDnumber = (EditText) findViewById(R.id.et_IDnumber);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);

		// 扩展信息LinearLayout
		ll_work = (LinearLayout) findViewById(R.id.ll_work);
		ll_marryed = (LinearLayout) findViewById(R.id.ll_marryed);
		ll_native_place = (LinearLayout) findViewById(R.id.ll_native_place);
		ll_contact_tel = (LinearLayout) findViewById(R.id.ll_contact_tel);
		ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
		ll_contact_rel = (LinearLayout) findViewById(R.id.ll_contact_rel);
		ll_daily_doctor = (LinearLayout) findViewById(R.id.ll_daily_doctor);
		ll_daily_hospital = (LinearLayout) findViewById(R.id.ll_daily_hospital);
		ll_nation = (LinearLayout) findViewById(R.id.ll_nation);
		ll_country = (LinearLayout) findViewById(R.id.ll_country);
		ll_degree = (LinearLayout) findViewById(R.id.ll_degree);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);

		ll_birthday=(LinearLayout)findViewById(R.id.ll_birthday);
		ll_id_card=(LinearLayout)findViewById(R.id.ll_id_card);
		ll_gender=(LinearLayout)findViewById(R.id.ll_gender);
		ll_dossier_other_info = (LinearLayout) findViewById(R.id.ll_dossier_other_info);
		et_dossier_other_info = (EditText) findViewById(R.id.et_dossier_other_info);

		// 扩展信息EditText
		cb_work = (EditText) findViewById(R.id.cb_work);
		cb_marryed = (TextView) findViewById(R.id.cb_marryed);
		cb_native_place = (EditText) findViewById(R.id.cb_native_place);
		cb_contact_tel = (EditText) findViewById(R.id.cb_contact_tel);
		cb_contact = (EditText) findViewById(R.id.cb_contact);
		cb_contact_rel = (EditText) findViewById(R.id.cb_contact_rel);
		cb_daily_doctor = (EditText) findViewById(R.id.cb_daily_doctor);
		cb_daily_hospital = (EditText) findViewById(R.id.cb_daily_hospital);
		cb_nation = (EditText) findViewById(R.id.cb_nation);
		cb_country = (EditText) findViewById(R.id.cb_country);
		cb_degree = (TextView) findViewById(R.id.cb_degree);

		ivSeeOrColose = (ImageView) findViewById(R.id.iv_see_or_close);
		ivSeeOrColose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (patientData == null) {
					return;
				}
				// The view keeps no flag of its own, so the current icon is found by comparing its
				// ConstantState with a freshly loaded ic_eye_see.
				Drawable current = ivSeeOrColose.getDrawable().getCurrent();
				ConstantState constantState = current.getConstantState();
				boolean equals = constantState.equals(getResources()
						.getDrawable(R.drawable.ic_eye_see).getConstantState());
				if (equals) {
					ivSeeOrColose.setImageResource(R.drawable.ic_eye_close);
					// While the eye-see icon shows, clicking switches both fields to
					// card_no/telephone, the same pair refreshUI loads. The other branch switches
					// to cardNo/phone. A click before patientData has loaded does nothing.
					et_IDnumber.setText(patientData.card_no);
					et_phone.setText(patientData.telephone);
				} else {
					et_IDnumber.setText(patientData.cardNo);
					et_phone.setText(patientData.phone);
					ivSeeOrColose.setImageResource(R.drawable.ic_eye_see);
				}
			}
		});

		// beforeTextChanged stores the old text in tmp so that afterTextChanged can spot a
		// deletion. Example: "138****1234" plus one backspace gives "138****123", which is shorter
		// and holds '*', so the field is cleared. The setText("") runs the watcher again, but ""
		// has no '*', so it stops there. Any change made while the field has focus hides the eye
		// icon.
		et_phone.addTextChangedListener(new TextWatcher() {
			String tmp = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tmp = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_phone.isFocused()) {
					ivSeeOrColose.setVisibility(View.GONE);
				}
				String en = s.toString();
				if (en.equals(tmp)) {
					return;
				}
				if (en.length() < tmp.length()) {
					if (et_phone.getText().toString() != null&&et_phone.getText().toString().contains("*")) {
						et_phone.setText("");
					}
				}
				tmp = en;
			}
		});

		// Same rule as the phone field: deleting any character from a value that contains '*'
		// empties the field, so a masked ID must be retyped in full rather than edited.
		et_IDnumber.addTextChangedListener(new TextWatcher() {
			String tmp = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				tmp = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et_IDnumber.isFocused()) {
					ivSeeOrColose.setVisibility(View.GONE);
				}
				String en = s.toString();
				if (en.equals(tmp)) {
					return;
				}
				if (en.length() < tmp.length()) {
					if (et_IDnumber.getText().toString() != null&&et_IDnumber.getText().toString().contains("*")) {
						et_IDnumber.setText("");
					}
				}
				tmp = en;
			}
		});

		// Each degree uses the same text as key and label, so savePatientInfo can send cb_degree's
		// displayed text as the value.
		List<KeyValue> degreeList = new ArrayList<KeyValue>();
		degreeList.add(new KeyValue("小学及以下", "小学及以下"));
		degreeList.add(new KeyValue("初中", "初中"));
		degreeList.add(new KeyValue("高中", "高中"));
		degreeList.add(new KeyValue("中专", "中专"));
		degreeList.add(new KeyValue("大专", "大专"));
		degreeList.add(new KeyValue("大学", "大学"));
		degreeList.add(new KeyValue("研究生以上", "研究生以上"));

		final Builder builderDegree = new AlertDialog.Builder(this);
		ViewUtil.initDialog(builderDegree, degreeList, null, cb_degree, "学历/学位");
		cb_degree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builderDegree.show();

			}
		});

		cb_address = (EditText) findViewById(R.id.cb_address);
		cb_email = (EditText) findViewById(R.id.cb_email);
		cb_qq = (EditText) findViewById(R.id.cb_qq);

		TextView tv_more_info = (TextView) findViewById(R.id.tv_more_info);
		tv_more_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openMulDialog();
			}
		});

		// 性别对话框
		List<KeyValue> genderList = new ArrayList<KeyValue>();
		// The keys "1" and "2" are the gender codes that refreshUI turns back into labels and
		// stores in the tag that savePatientInfo sends.
		genderList.add(new KeyValue("1", "男"));
		genderList.add(new KeyValue("2", "女"));

		final Builder builderSex = new AlertDialog.Builder(this);
		ViewUtil.initDialog(builderSex, genderList, null, tv_sex, "性别");
		tv_sex.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builderSex.show();
			}
		});

		// 婚姻状态对话框
		List<KeyValue> marryedList = new ArrayList<KeyValue>();
		// The codes "0" to "3" match the cases refreshUI decodes and the tag value that
		// savePatientInfo sends as marryed.
		marryedList.add(new KeyValue("0", "未婚"));
		marryedList.add(new KeyValue("1", "已婚"));
		marryedList.add(new KeyValue("2", "离婚"));
		marryedList.add(new KeyValue("3", "丧偶"));

		final Builder builderMarried = new AlertDialog.Builder(this);
		ViewUtil.initDialog(builderMarried, marryedList, null, cb_marryed,
				"婚姻状况");
		cb_marryed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builderMarried.show();
			}
		});

		// 出生日期对话框
		tv_birthday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DateDialogUtil.beforeTodayAutoSetTextView(
						PatientInfoActivity.this, tv_birthday);
			}
		});
		
		//姓名不能输入数字
		et_name.setFilters(new InputFilter[] { new InputFilter() {  
            // Input is rejected only when the whole inserted text matches [0-9]*. Typing "5"
            // returns "" and drops it, while pasting "Li5" returns null and keeps it. A deletion
            // passes an empty source, which matches and returns "", so the deletion still happens.
            @Override  
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {  
                /** 
                * `[0-9]*`表示`[]` 之间任意的阿拉伯数字出现0次或多次 
                */  
               String pattern = "[0-9]*";  
               Pattern pat = Pattern.compile(pattern);  
               Matcher mat = pat.matcher(source.toString());  
               if (mat.matches()){  
                   return "";  
               }else {  
                   return null;  
               }  
            }  
        }  
    });  
		//输入身份证号，只能输入数字和"x"或者"X"
		et_IDnumber.setKeyListener(new NumberKeyListener() {  
			  
            @Override  
            protected char[] getAcceptedChars() {  
                // Only these twelve characters reach the field. TYPE_CLASS_PHONE below asks for a
                // phone-style keypad.
                return new char[] {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'x', 'X'};  
            }  
  
            @Override  
            public int getInputType() {  
                return android.text.InputType.TYPE_CLASS_PHONE;  
            }  
        });  

		// tv_rightImage is not declared in this class, so it comes from BaseActivity. Here it
		// becomes the Save action.
		tv_rightImage.setText("保存");
		tv_rightImage.setVisibility(View.VISIBLE);
		// 保存按钮
		tv_rightImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savePatientInfo();
			}
		});

		// A null patientId means a new patient: patientData stays null, and savePatientInfo fills
		// the id, team and doctor from the current session.
		if (patientId != null) {
			new LoadDataTask().execute();
		}

	}

	/**
	 * Sends addFocus or cancelFocus for this patient under the current doctor. A non-success reply
	 * or a failure sets the toggle to !b, which undoes the click. Example: checking the toggle
	 * calls this with b=true, and a refusal unchecks it. A success shows the server's message.
	 */
	private void setAttention(final boolean b) {
		ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<HttpResult>(
				this) {

			@Override
			public void onSuccess(HttpResult t) {
				if (t.isSuccess()) {
					showToast(t.getMsg());
				} else {
					mTogBtn.setChecked(!b);
				}
			}

			@Override
			public void onFailed(Throwable t) {
				super.onFailed(t);
				mTogBtn.setChecked(!b);
			}
		};
		if (b) {
			ZzkService
					.getInstance()
					.addFocus(getCurrDoctorICare().doctor_id, patientId)
					.subscribe(subscriber);
		} else {
			ZzkService
					.getInstance()
					.cancelFocus(getCurrDoctorICare().doctor_id, patientId)
					.subscribe(subscriber);
		}
	}


	/** 整合患者信息并提交保存 */
	private void savePatientInfo() {
		// The checks run in order (name, phone, then ID number) and stop at the first failure with
		// a toast. Nothing is sent until all of them pass.
		String name = "";
		if (et_name.getText() == null) {
			name = "";
		} else {
			name = et_name.getText().toString();
		}
		if (name.equals("")) {
			showToast("姓名不能为空哦！");
			return;
		}

		String telephone = "";
		if (et_phone.getText() == null) {
			telephone = "";
		} else {
			telephone = et_phone.getText().toString();
		}
		if (telephone.equals("")) {
			showToast("手机号不能为空哦！");
			return;
		}

		// A phone containing '*' is treated as the masked stored value and skips the mobile-number
		// check. For example, "138****1234" passes while "12345" fails.
		if (!telephone.contains("*")&&!CommonlyUsedTools.isMobileNO(telephone)) {
			showToast("请输入正确的手机号！");
			return;
		}

		// 身份证号
		String et_IDnumberString = et_IDnumber.getText().toString().trim();
		// With cardNumberFlag set, the ID must be non-empty and, unless it contains '*', must pass
		// isIDCard. Without the flag an empty ID is allowed, but a typed ID without '*' must still
		// pass isIDCard.
		if (cardNumberFlag && et_IDnumberString.equals("")) {
			showToast("身份证号不能为空哦！");
			return;
		}

		if (cardNumberFlag && !et_IDnumberString.contains("*")) {
			if (!CommonlyUsedTools.isIDCard(et_IDnumberString)) {
				showToast("身份证号格式不正确！");
				return;
			}
		}

		//当身份证号不是必填的时候，并且输入了身份证号，则进行验证
		if (!cardNumberFlag && !TextUtils.isEmpty(et_IDnumberString)
				&& !CommonlyUsedTools.isIDCard(et_IDnumberString)
				&& !et_IDnumberString.contains("*")
				&& !CommonlyUsedTools.isIDCard(et_IDnumberString)) {
			showToast("身份证号格式不正确！");
			return;
		}

		final SavePatientInfo psave = new SavePatientInfo();
		// A loaded record keeps its id, team_id, reg_no and doctor_id, so the save targets that
		// record. Otherwise the new record gets a null id, the current team and doctor, and an
		// empty regNo.
		if (patientData != null) {
			psave.id = patientData.id;
			psave.teamId = patientData.team_id;
			psave.regNo = patientData.reg_no;
			psave.doctorId = patientData.doctor_id;
		} else {
			psave.id = null;
			psave.teamId = mApp.getCurrentTeamId();
			psave.regNo = "";
			psave.doctorId = getCurrDoctorICare().doctor_id;
		}

		psave.name = name;
		psave.telephone = telephone;
		psave.cardNo = et_IDnumberString;
		// Gender and marital status are sent as the code held in each view's tag, and only when a
		// label is shown. An empty label leaves that field of psave unset.
		if (!TextUtils.isEmpty(tv_sex.getText().toString())) {
			psave.gender = tv_sex.getTag().toString();
		}
		if (!TextUtils.isEmpty(cb_marryed.getText().toString())) {
			psave.marryed = cb_marryed.getTag().toString();
		}
		psave.birthDate = tv_birthday.getText().toString();

		psave.contactTel = cb_contact_tel.getText().toString();
		psave.work = cb_work.getText().toString();
		psave.email = cb_email.getText().toString();
		psave.qq = cb_qq.getText().toString();
		// These assignments go straight into psave.dossierExpand, so they rely on SavePatientInfo
		// creating a non-null dossierExpand.
		psave.dossierExpand.country = cb_country.getText().toString();
		psave.dossierExpand.nativePlace = cb_native_place.getText().toString();
		psave.dossierExpand.nation = cb_nation.getText().toString();
		psave.dossierExpand.degree = cb_degree.getText().toString();
		psave.dossierExpand.contact = cb_contact.getText().toString();
		psave.dossierExpand.contactRel = cb_contact_rel.getText().toString();
		psave.address = cb_address.getText().toString();
		psave.dossierExpand.dailyHospital = cb_daily_hospital.getText()
				.toString();
		psave.dossierExpand.dailyDoctor = cb_daily_doctor.getText().toString();
		psave.dossierExpand.dossierOtherInfo = et_dossier_other_info.getText()
				.toString();

		showProgress();

		// The service call runs on a plain thread and hands the result back through runOnUiThread,
		// because views may only be changed on the main thread. The server's message is shown
		// either way, and a success also closes the screen.
		Thread save = new Thread() {
			@Override
			public void run() {
				saveResult = DoctorInfoService.getInstance()
						.saveDossierAndExpand(psave);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dismissProgress();
						if (saveResult.success) {
							showToast(saveResult.msg);
							PatientInfoActivity.this.finish();
						} else {
							showToast(saveResult.msg);
						}
					}
				});
			}
		};
		save.start();

	}

	/**
	 * 打开扩展信息多选对话框
	 */
	private void openMulDialog() {

		// Builds the dialog's starting checks from boole, index by index. Example: if the third
		// entry has boole 1, fff[2] is true. If the template has not loaded, the list and the
		// array are both empty.
		boolean[] fff = new boolean[mMultiDataList.size()];
		for (int i = 0; i < mMultiDataList.size(); i++) {
			if (mMultiDataList.get(i).boole == 1) {
				fff[i] = true;
			}
		}

		ExpandInfoDialog dialog = new ExpandInfoDialog(this, mMultiDataList,
				fff);
		dialog.show();
		dialog.setOnAddClickListener(new OnAddClickListener() {

			@Override
			public void onClick(boolean[] checkedItems) {
				// Writes the choices back by index, so checkedItems must follow the order of
				// mMultiDataList. The whole list is then saved, not just the entries that changed.
				for (int i = 0; i < checkedItems.length; i++) {
					if (checkedItems[i]) {
						mMultiDataList.get(i).boole = 1;
					} else {
						mMultiDataList.get(i).boole = 0;
					}
				}
				saveExpandRel(mMultiDataList);
			}
		});
	}

	/**
	 * 根据获取到的信息刷新UI
	 */
	private void refreshUI(PatientBasicData data) {

		et_name.setText(data.name);
		// A gender or marital value outside the known codes leaves that view's text and tag as
		// they were.
		if (data.gender != null && data.gender.equals("2")) {
			tv_sex.setText("女");
			tv_sex.setTag("2");
		} else if (data.gender != null && data.gender.equals("1")) {
			tv_sex.setText("男");
			tv_sex.setTag("1");
		}

		if ("0".equals(data.marryed)) {
			cb_marryed.setText("未婚");
			cb_marryed.setTag("0");
		} else if ("1".equals(data.marryed)) {
			cb_marryed.setText("已婚");
			cb_marryed.setTag("1");
		} else if ("2".equals(data.marryed)) {
			cb_marryed.setText("离婚");
			cb_marryed.setTag("2");
		} else if ("3".equals(data.marryed)) {
			cb_marryed.setText("丧偶");
			cb_marryed.setTag("3");
		}
		tv_birthday.setText(data.birth_date);
		et_IDnumber.setText(data.card_no);
		et_phone.setText(data.telephone);
		cb_work.setText(data.work);
		cb_native_place.setText(data.native_place);
		cb_contact_tel.setText(data.contact_tel);
		cb_contact.setText(data.contact);
		cb_contact_rel.setText(data.contact_rel);
		cb_daily_doctor.setText(data.daily_doctor);
		cb_daily_hospital.setText(data.daily_hospital);
		cb_nation.setText(data.nation);

		cb_country.setText(data.country);
		cb_degree.setText(data.degree);

		cb_address.setText(data.address);
		cb_email.setText(data.email);
		cb_qq.setText(data.qq);

		et_dossier_other_info.setText(data.dossier_other_info);

		// The attention row appears only when showEmphaseOrNot is "1" and finishFlag is "0".
		// setChecked does not fire the toggle's OnClickListener, so loading the state sends no
		// request.
		if ("1".equals(data.showEmphaseOrNot)
				&& "0".equals(finishFlag)) {
			rl_attention.setVisibility(View.VISIBLE);
			mTogBtn.setChecked("1".equals(data.emphase));
		} else {
			rl_attention.setVisibility(View.GONE);
		}

		// The rows depend on mMultiDataList, which the template task fills. If the template has
		// not arrived yet, every optional row is hidden until that task calls initOtherInfo again.
		initOtherInfo();
	}

	/**
	 * Hides every optional row first, then shows the row for each entry whose boole is 1 and whose
	 * id matches. Because of this, a field unchecked in the dialog disappears on the next call.
	 * The "last_menst_date" entry has no row here and changes nothing.
	 */
	private void initOtherInfo() {
		setAllExpandIfonGone();
		for (int i = 0; i < mMultiDataList.size(); i++) {
			if (mMultiDataList.get(i).boole == 1) {
				if ("work".equals(mMultiDataList.get(i).id)) {
					ll_work.setVisibility(View.VISIBLE);
				}
				if ("marryed".equals(mMultiDataList.get(i).id)) {
					ll_marryed.setVisibility(View.VISIBLE);
				}
				if ("native_place".equals(mMultiDataList.get(i).id)) {
					ll_native_place.setVisibility(View.VISIBLE);
				}

				if ("contact_tel".equals(mMultiDataList.get(i).id)) {
					ll_contact_tel.setVisibility(View.VISIBLE);
				}
				if ("contact".equals(mMultiDataList.get(i).id)) {
					ll_contact.setVisibility(View.VISIBLE);
				}

				if ("contact_rel".equals(mMultiDataList.get(i).id)) {
					ll_contact_rel.setVisibility(View.VISIBLE);
				}
				if ("daily_doctor".equals(mMultiDataList.get(i).id)) {
					ll_daily_doctor.setVisibility(View.VISIBLE);
				}
				if ("daily_hospital".equals(mMultiDataList.get(i).id)) {
					ll_daily_hospital.setVisibility(View.VISIBLE);
				}
				if ("nation".equals(mMultiDataList.get(i).id)) {
					ll_nation.setVisibility(View.VISIBLE);
				}
				if ("country".equals(mMultiDataList.get(i).id)) {
					ll_country.setVisibility(View.VISIBLE);
				}
				if ("degree".equals(mMultiDataList.get(i).id)) {
					ll_degree.setVisibility(View.VISIBLE);
				}
				if ("address".equals(mMultiDataList.get(i).id)) {
					ll_address.setVisibility(View.VISIBLE);
				}
				if ("email".equals(mMultiDataList.get(i).id)) {
					ll_email.setVisibility(View.VISIBLE);
				}
				if ("qq".equals(mMultiDataList.get(i).id)) {
					ll_qq.setVisibility(View.VISIBLE);
				}

				if("birth_date".equals(mMultiDataList.get(i).id)){
					ll_birthday.setVisibility(View.VISIBLE);
				}
				if("card_no".equals(mMultiDataList.get(i).id)){
					ll_id_card.setVisibility(View.VISIBLE);
				}
				if("gender".equals(mMultiDataList.get(i).id)){
					ll_gender.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Covers the seventeen rows that initOtherInfo can show. ll_dossier_other_info is not among
	 * them, so its visibility depends only on the template task.
	 */
	private void setAllExpandIfonGone() {
		ll_work.setVisibility(View.GONE);
		ll_marryed.setVisibility(View.GONE);
		ll_native_place.setVisibility(View.GONE);
		ll_contact_tel.setVisibility(View.GONE);
		ll_contact.setVisibility(View.GONE);
		ll_contact_rel.setVisibility(View.GONE);
		ll_daily_doctor.setVisibility(View.GONE);
		ll_daily_hospital.setVisibility(View.GONE);
		ll_nation.setVisibility(View.GONE);
		ll_country.setVisibility(View.GONE);
		ll_degree.setVisibility(View.GONE);
		ll_address.setVisibility(View.GONE);
		ll_email.setVisibility(View.GONE);
		ll_qq.setVisibility(View.GONE);
		ll_birthday.setVisibility(View.GONE);
		ll_id_card.setVisibility(View.GONE);
		ll_gender.setVisibility(View.GONE);
	}

	/**
	 * 保存扩展信息
	 */
	private void saveExpandRel(List<KeyValueBoolean> list) {
		// Sends the ids of every enabled field, together with the current doctor's id. On success,
		// the rows are redrawn from the list the caller already updated. On failure only a toast
		// appears and the rows keep their previous visibility.
		try {
			final List<String> data = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).boole == 1) {
					data.add(list.get(i).id);
				}
			}

			final PatientSubInfo subJson = new PatientSubInfo(mApp.getCurrDoctorICare().doctor_id, data);
			DialogUtil.showProgress(PatientInfoActivity.this);
			Thread save = new Thread() {
				BaseBeanMy expandResult = null;

				public void run() {
					expandResult = DoctorInfoService.getInstance().saveExpandRel(subJson);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							DialogUtil.dismissProgress();
							if (expandResult.success) {
								showToast("扩展信息保存成功");
								initOtherInfo();
							} else {
								showToast("扩展信息保存失败");
							}
						}
					});
				}
			};
			save.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据登陆医生和当前患者加载显示信息
	 */
	public class LoadDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
		 * main thread.
		 */
		PatientBasicInfo4Json basicInfoResult;

		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}

			try {
				// Any exception becomes a failed result that carries the message, so onPostExecute
				// never sees a null basicInfoResult.
				basicInfoResult = DoctorInfoService.getInstance().getDossierAndExpandWithEmphase(patientId,mApp.getCurrDoctorICare().doctor_id);
			} catch (Exception e) {
				e.printStackTrace();
				basicInfoResult = new PatientBasicInfo4Json(false, "调用接口异常！"
						+ e.getMessage());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			// Only a success stores patientData and fills the form. A failure just closes the
			// progress dialog and leaves the fields empty.
			if (basicInfoResult.success) {
				patientData = basicInfoResult.data;
				refreshUI(basicInfoResult.data);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {

		}
	}

	/**
	 * 获取患者信息模板数据（表头等和扩展表信息）
	 */
	public class LoadOtherInfoDataTask extends
			AsyncTask<Void, Void, Void> {

		PatientBasicTemplate4Json templateResult;

		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}

			try {
				// The same exception handling as LoadDataTask applies here. The third argument is
				// always the empty string.
				templateResult = DoctorInfoService.getInstance()
						.getDossierResource(mApp.getCurrDoctorICare().doctor_id, patientId,
								"");
			} catch (Exception e) {
				e.printStackTrace();
				templateResult = new PatientBasicTemplate4Json(false,
						"调用接口异常！" + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			DialogUtil.dismissProgress();
			if (templateResult.success) {

				// cardNo_isEmpty equal to "1" makes the ID number required in savePatientInfo.
				if ("1".equals(templateResult.data.cardNo_isEmpty)) {
					cardNumberFlag = true;
				}

				// Adds 18 entries in a fixed order, which sets both the dialog's order and the
				// index mapping used by openMulDialog. Each entry is paired with the template's
				// value for that field. The list is not cleared first, and this task is started
				// only once, from onCreate.
				mMultiDataList.add(new KeyValueBoolean("birth_date", "出生日期",
						templateResult.data.birth_date));
				mMultiDataList.add(new KeyValueBoolean("card_no", "身份证号",
						templateResult.data.card_no));
				mMultiDataList.add(new KeyValueBoolean("gender", "性别",
						templateResult.data.gender));
				mMultiDataList.add(new KeyValueBoolean("work", "职业",
						templateResult.data.work));
				mMultiDataList.add(new KeyValueBoolean("marryed", "婚姻状况",
						templateResult.data.marryed));
				mMultiDataList.add(new KeyValueBoolean("email", "Email",
						templateResult.data.email));
				mMultiDataList.add(new KeyValueBoolean("qq", "QQ",
						templateResult.data.qq));
				mMultiDataList.add(new KeyValueBoolean("country", "国籍",
						templateResult.data.country));
				mMultiDataList.add(new KeyValueBoolean("native_place", "籍贯",
						templateResult.data.native_place));
				mMultiDataList.add(new KeyValueBoolean("address", "地址",
						templateResult.data.address));
				mMultiDataList.add(new KeyValueBoolean("nation", "民族",
						templateResult.data.nation));
				mMultiDataList.add(new KeyValueBoolean("contact", "联系人信息",
						templateResult.data.contact));
				mMultiDataList.add(new KeyValueBoolean("contact_rel",
						"联系人与病人关系", templateResult.data.contact_rel));
				mMultiDataList.add(new KeyValueBoolean("contact_tel",
						"联系人手机号", templateResult.data.contact_tel));
				mMultiDataList.add(new KeyValueBoolean("daily_hospital",
						"常去的医院", templateResult.data.daily_hospital));
				mMultiDataList.add(new KeyValueBoolean("daily_doctor",
						"常看的医生", templateResult.data.daily_doctor));
				mMultiDataList.add(new KeyValueBoolean("degree", "学历/学位",
						templateResult.data.degree));

				mMultiDataList.add(new KeyValueBoolean("last_menst_date",
						"末次月经日期", templateResult.data.last_menst_date));

				// A value of 1 shows the free-text row, labelled with dossier_other_info_name. Any
				// other value leaves that row as the layout defines it.
				if (templateResult.data.dossier_other_info == 1) {
					ll_dossier_other_info.setVisibility(View.VISIBLE);
					TextView tv_dossier_other_info = (TextView) findViewById(R.id.tv_dossier_other_info);
					tv_dossier_other_info
							.setText(templateResult.data.dossier_other_info_name);
				}

				// Applies the new flags to the rows. This covers the case where the record was
				// applied first against an empty list.
				initOtherInfo();
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {

		}
	}

}
