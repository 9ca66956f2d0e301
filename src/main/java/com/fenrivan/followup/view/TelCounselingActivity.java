/*
 * Lets a doctor switch the phone-consultation service on or off and add, edit or delete its
 * entries. LoadDataTask fetches the entries and fills phoneService and phoneActFlag. refreshUI
 * then rebuilds one row per entry. The toggle, the add link and each row either open
 * TelCounselingDialog or call the service on a worker thread. A save reloads through LoadDataTask
 * directly, while toggling and deleting send a message to myHandler, which shows progress and
 * reloads. The dialog's input fields and phoneSupplyId are shared fields, so submitData reads
 * whichever dialog was opened last, and an empty phoneSupplyId marks a new entry.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.MyPrivadeServiceNewRes4Json;
import com.fenrivan.followup.service.MySettingRoomService;
import com.fenrivan.followup.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述 ： 商品管理->电话咨询->页面
 */
public class TelCounselingActivity extends LoginDoctorFilterActivity {

	/**
	 * 电话咨询列表
	 */
	public List<MyPrivadeServiceNewRes4Json.PhoneService> phoneService = new ArrayList<MyPrivadeServiceNewRes4Json.PhoneService>();

	/**
	 * 是否开通电话咨询（1-开通，2-未开通）
	 */
	public int phoneActFlag = 1;

	private LinearLayout ll_content_area; // 展示每次添加之后的内容区域
	private ToggleButton mToggleBtn;//电话咨询开关
	private LinearLayout ll_phone_modify;//每条电话咨询信息

	private EditText etHoldingTime; // 通话时长
	private EditText et_charge; // 费用
	private EditText et_service_content; // 服务内容
	private CheckedTextView ctv_suifang;

	/**
	 * Cleared by the add link and set from the tapped row after its dialog opens; submitData sends
	 * it with the other values and uses its emptiness to pick the fixed success text.
	 */
	private String phoneSupplyId = ""; //修改时的电话咨询id，新增时为空
	private String service_cost; //电话咨询费用
	private String service_limit_value; //通话时长
	private String service_desc = ""; //弹框上输入的服务内容
	/**
	 * Set from ctv_suifang at the start of each submitData before it is sent, so the starting
	 * value never reaches the service.
	 */
	private String is_csm = "0"; // 1-勾选随访 0-未勾选

	/**
	 * Built with no Looper argument, so it binds to the thread that creates the activity and
	 * handleMessage runs there. Worker threads post here so that the progress dialog and
	 * LoadDataTask start on that thread. Only what 0 triggers a reload.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
				case 0:
					DialogUtil.showProgress(TelCounselingActivity.this);
					new LoadDataTask().execute();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telcounseling);
		setTitle("电话咨询");
		MyApplication.getInstance().init(this);
		initView();
		// mUser must be set before the first LoadDataTask, whose doInBackground reads
		// mUser.doctor_id.
		mUser = this.getUser_2();
		new LoadDataTask().execute();
	}

	private void initView(){
		ll_content_area = (LinearLayout)findViewById(R.id.ll_telcounseling_content);
		ll_phone_modify = (LinearLayout)findViewById(R.id.ll_phone_modify);
		tv_leftImage.setVisibility(View.VISIBLE);
		tv_leftImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				finish();
			}
		});
		mToggleBtn = (ToggleButton)findViewById(R.id.TogBtn);
		// Fires only when the checked state actually changes, including setChecked calls made by
		// refreshUI. The state is stored in MyApplication, where the add link reads it.
		// closeService gets type 1 to switch on and type 2 to switch off, both with active flag
		// "2", and the reload it triggers redraws the rows.
		mToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b){
				if (b){
					MyApplication.getInstance().setIsFirstRun(mToggleBtn.isChecked());
					closeService(1, "2");
					ll_content_area.setVisibility(View.VISIBLE);
				} else{
					MyApplication.getInstance().setIsFirstRun(mToggleBtn.isChecked());
					closeService(2, "2");
					ll_content_area.setVisibility(View.GONE);
				}
			}
		});
		TextView tv_add_click = (TextView)findViewById(R.id.tv_add_click);
		tv_add_click.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				// The add dialog opens only while the stored switch is on. phoneSupplyId is
				// cleared first so submitData treats the input as a new entry rather than an
				// update of the last edited one.
				if (MyApplication.getInstance().getIsFirstRun()){
					phoneSupplyId = "";
					TelCounselingDialog();
				} else{
					showToast("请先开启电话咨询");
				}
			}
		});
	}

	/**
	 * 电话咨询对话框
	 */
	public void TelCounselingDialog(){
		LayoutInflater inflater = getLayoutInflater();
		// Each call inflates a fresh view and points the four input fields at it, so any code that
		// fills the dialog must run after this method returns.
		final View DialogView = inflater.inflate(R.layout.dialog_telcounseling_setting, (ViewGroup)findViewById(R.id.ll_dialog_telcounseling));
		etHoldingTime = (EditText)DialogView.findViewById(R.id.holding_time);
		et_charge = (EditText)DialogView.findViewById(R.id.charge);
		et_service_content = (EditText)DialogView.findViewById(R.id.service_content);
		ctv_suifang = (CheckedTextView)DialogView.findViewById(R.id.only_iphone_suifang);
		ctv_suifang.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				CheckedTextView checkBox = (CheckedTextView)view;
				checkBox.setChecked(!checkBox.isChecked());
			}
		});

		Button ok_btn = (Button)DialogView.findViewById(R.id.ok);
		Button cancel_btn = (Button)DialogView.findViewById(R.id.cancel);

		// Must follow the findViewById calls above, because it focuses etHoldingTime.
		InputMethod();

		final Dialog dialog = new Dialog(TelCounselingActivity.this, R.style.out_dialog);
		dialog.setContentView(DialogView);
		dialog.show();

		ok_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				service_cost = et_charge.getText().toString(); //电话咨询费用
				service_limit_value = etHoldingTime.getText().toString(); //通话时长
				service_desc = et_service_content.getText().toString(); //电话咨询内容
				// Both values must parse as doubles, so "abc" or an empty field stops here with a
				// toast. The cost must also be at least 30: "25" is rejected and "30" passes. On
				// any rejection the dialog stays open; it closes only after submitData has started
				// its thread.
				try{
					Double.parseDouble(service_limit_value);
				} catch (Exception e){
					showToast("请输入正确的通话时长");
					return;
				}
				try{
					Double.parseDouble(service_cost);
				} catch (Exception e){
					showToast("请输入正确的费用");
					return;
				}
				if (Double.parseDouble(service_cost) < 30.0){
					DialogUtil.showToasMsg(TelCounselingActivity.this, "费用最低30元");
					return;
				}
				submitData();
				dialog.dismiss();
			}
		});

		cancel_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				dialog.dismiss();
			}
		});
	}

	/**
	 * 弹出软键盘
	 */
	public void InputMethod(){
		etHoldingTime.setFocusable(true);
		etHoldingTime.setFocusableInTouchMode(true);
		etHoldingTime.requestFocus();
		//具体毫秒数根据具体的情况调，总之和主线程更新ui错开
		new Timer().schedule(new TimerTask(){
			@Override
			public void run(){
				//弹出输入法
				InputMethodManager inputManager = (InputMethodManager)etHoldingTime.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etHoldingTime, 0);
			}
		}, 300);
	}

	/**
	 * 电话咨询界面展示
	 * 由于列表的数据转化为将上下两部分用线分隔，故控件的赋值须动态赋值创造，不能在布局文件中预先放好。
	 */
	private void refreshUI(List<MyPrivadeServiceNewRes4Json.PhoneService> phoneService){
		// An empty list only clears the rows: with no entry to hold the service's state, the toggle
		// stays as the doctor set it, so a first entry can be added. The toggle is switched off
		// when the service is not active; old rows are then left in place, hidden by the toggle
		// handler.
		if (phoneService == null || phoneService.size() <= 0){
			ll_content_area.removeAllViews();
		}else if (phoneActFlag != 1){
			mToggleBtn.setChecked(false);
		}else{
			ll_content_area.removeAllViews();
			mToggleBtn.setChecked(true);// 开通服务
			LayoutInflater inflater = getLayoutInflater();
			// Rows are built in list order, and each row's listeners capture that row's entry, so
			// an edit or delete acts on the entry shown in that row.
			for (int i = 0; i < phoneService.size(); i++){
				final MyPrivadeServiceNewRes4Json.PhoneService service = phoneService.get(i);
				final String serviceId = phoneService.get(i).id; // 单次删除时，可能用到该变量
				View convertView = inflater.inflate(R.layout.list_phone_consult_inner, null);

				((TextView)convertView.findViewById(R.id.tv_phone_time)).setText(service.service_limit_value + "分钟");
				((TextView)convertView.findViewById(R.id.tv_phone_fee)).setText(service.service_cost + "元");
				((TextView)convertView.findViewById(R.id.tv_service_desc)).setText(service.service_desc);

				// ll_phone_modify is overwritten with each row's area, so after the loop it refers
				// to the last row.
				ll_phone_modify = (LinearLayout)convertView.findViewById(R.id.ll_phone_modify);
				ll_phone_modify.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view){
						// The dialog is opened before its fields are filled because
						// TelCounselingDialog replaces the EditText fields. is_csm "1" checks the
						// follow-up box and any other value clears it. phoneSupplyId is set last
						// so a save updates this entry.
						TelCounselingDialog();
						et_charge.setText(service.service_cost);
						etHoldingTime.setText(service.service_limit_value);
						et_service_content.setText(service.service_desc);
						if (service.is_csm.equals("1")){
							ctv_suifang.setChecked(true);
						} else{
							ctv_suifang.setChecked(false);
						}
						phoneSupplyId = service.id;
					}
				});

				LinearLayout delete_btn = (LinearLayout)convertView.findViewById(R.id.ll_delete_phone);
				delete_btn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view){
						// Type 2 is the same service type code that the save and load calls use
						// for phone consultation.
						deletePhoneService(serviceId, 2);
					}
				});
				ll_content_area.addView(convertView);
			}
		}
	}

	/**
	 * 删除电话服务
	 * @param id
	 * @param serviceType
	 */
	private void deletePhoneService(final String id, final int serviceType){
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("删除电话咨询").setMessage("确定删除该电话咨询？").setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int i){
				DialogUtil.showProgress(TelCounselingActivity.this);
				new Thread(){
					BaseBeanMy result = null;

					@Override
					public void run(){
						// A new Message has what 0, so the finally block makes the handler reload
						// whether the delete succeeded, failed or threw.
						Message message = new Message();
						// Looper.prepare gives this worker thread a message loop; it is told to
						// quit before Looper.loop, so the thread then ends. Toasts are posted to
						// the UI thread.
						Looper.prepare();
						try{
							result = MySettingRoomService.getInstance().deletePhoneService(id, mUser.doctor_id, serviceType, 0);
							if (result.success){
								message.what = 0;
								showToastMsg(result.msg);
							} else{
								showToastMsg(result.msg);
							}
						} catch (Exception e){
							showToastMsg("服务器返回的数据异常！");
							e.printStackTrace();
						} finally{
							myHandler.sendMessage(message);
						}
						DialogUtil.dismissProgress();
						Looper.myLooper().quit();
						Looper.loop();
					}
				}.start();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int i){
				dialogInterface.dismiss();
			}
		}).show();
	}

	private void submitData(){
		// is_csm follows the checkbox of the most recently opened dialog at the moment of saving.
		if (ctv_suifang.isChecked()){
			is_csm = "1";
		} else{
			is_csm = "0";
		}
		DialogUtil.showProgress(this);
		new Thread(){
			BaseBeanMy result = null;

			@Override
			public void run(){
				Looper.prepare();
				try{
					result = MySettingRoomService.getInstance()
							.saveOrUpdateService(mUser.doctor_id, phoneSupplyId, service_cost, service_limit_value, service_desc, 2, is_csm);
					if (result.success){
						// An empty or null phoneSupplyId counts as a new entry and gets the fixed
						// text 新增成功; an update shows the server's own message.
						if (phoneSupplyId == null || "".equals(phoneSupplyId)){
							showToastMsg("新增成功");
						} else{
							showToastMsg(result.msg);
						}
						// Only a successful save reloads the list; a failed or thrown save leaves
						// the rows as they were.
						new LoadDataTask().execute();
					} else{
						showToastMsg(result.msg);
					}
				} catch (Exception e){
					showToastMsg("服务器返回的数据异常！");
					e.printStackTrace();
				}
				DialogUtil.dismissProgress();
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	private void closeService(final int type, final String active_flag){
		DialogUtil.showProgress(this);
		new Thread(){
			BaseBeanMy result = null;

			@Override
			public void run(){
				// As in deletePhoneService, what stays 0 when the call fails or throws, so the
				// handler reloads in every case and refreshUI redraws from the server's state.
				Message message = new Message();
				Looper.prepare();
				try{
					result = MySettingRoomService.getInstance().updateService(mUser.doctor_id, active_flag, type);
					if (result.success){
						message.what = 0;
					}
				} catch (Exception e){
					showToastMsg("服务器返回的数据异常！");
					e.printStackTrace();
				} finally{
					myHandler.sendMessage(message);
				}
				DialogUtil.dismissProgress();
				Looper.myLooper().quit();
				Looper.loop();
			}
		}.start();
	}

	@Override
	public void onStop(){
		super.onStop();
		// Leaving the screen ends the activity, so coming back always goes through onCreate and a
		// fresh load.
		finish();
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void>{
		MyPrivadeServiceNewRes4Json response;

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params){
			if (isCancelled()){
				return null;
			}
			// Requests service type "2" and keeps the result in response for onPostExecute on the
			// UI thread.
			response = MySettingRoomService.getInstance().getMyPrivadeServiceNew(mUser.doctor_id, "2");
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			// Dismisses the progress that myHandler showed; the first load from onCreate shows
			// none.
			DialogUtil.dismissProgress();
			// The service counts as active only when the first entry's active_flag is "1". For
			// example, a first flag of "2", or no entries at all, sets phoneActFlag to 2. In both
			// branches phoneService is cleared and refilled in place before refreshUI reads
			// phoneActFlag. A failed response leaves both untouched.
			if (response.success){
				if (response.data.phoneService == null || response.data.phoneService.size() <= 0 || response.data.phoneService.get(0).active_flag == null
						|| !"1".equals(response.data.phoneService.get(0).active_flag)){
					phoneActFlag = 2;
					phoneService.clear();
					if (response.data.phoneService != null){
						phoneService.addAll(response.data.phoneService);
					}
					refreshUI(phoneService);
				} else{
					phoneActFlag = 1;
					phoneService.clear();
					phoneService.addAll(response.data.phoneService);
					refreshUI(phoneService);
				}
			}
		}
	}
}
