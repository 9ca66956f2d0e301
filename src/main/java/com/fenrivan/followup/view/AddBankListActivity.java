/*
 * Lets the current doctor view, add, edit and delete saved bank cards. onCreate fetches the
 * doctor's saved cards into mListData, which mAdapter shows, and the selectable banks into
 * BankList, which myPopAdapter shows in a dropdown. Tapping a row or the add button opens
 * outCallDialog, which fills a form from the tapped card or with defaults. Its OK button runs
 * addBankCard, which validates the fields, submits them, reloads the card list and closes the
 * dialog kept in the builder field. A long press asks for confirmation and then calls
 * deleteBankCard, which clears and reloads the list.
 */
package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.BankData;
import com.fenrivan.followup.entity.BankUpdateRes4Json;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class AddBankListActivity extends com.fenrivan.base.BaseActivity {
	/**
	 * Holds the dialog most recently opened by outCallDialog, so that addBankCard's success
	 * callback can close it.
	 */
	public Dialog builder; 
	/**
	 * Set by addBankCard after the ID number passes validation, and sent as the card holder's ID.
	 */
	public String DoctorCardNo;
	public BankListAdapter myPopAdapter;
	private EditText et_bank_place, et_bank_num,et_person_num;

	private CheckedTextView isDefault;
	private TextView tv_bank_name;
	private LinearLayout ll_dialog_bank;
	private PopupWindow mPopUpWindow;
	/**
	 * Card id of the card being edited, or "" when adding a new card; addBankCard passes it to
	 * addNewBank.
	 */
	private String id;
	/**
	 * The doctor's saved cards, backing mAdapter; list positions from the click handlers index
	 * straight into it.
	 */
	private List<BankUpdateRes4Json.BankData> mListData;
	private BankUpdateAdapter mAdapter;
	/**
	 * Selectable banks, filled once by getBankNameList; myPopAdapter and the dropdown's click
	 * handler both index this same list by position.
	 */
	private List<BankData> BankList = new ArrayList<BankData>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_bank_rows_loadmore);
		this.setTitle("管理我的银行卡");
		initView();

		// Both requests run in parallel; the add dialog reads BankList.get(0), so opening it
		// before the bank list arrives is refused with a toast.
		getBankList();
		getBankNameList();	
	}
	
	private void initView() {
		myPopAdapter = new BankListAdapter(AddBankListActivity.this, BankList);
		mListData = new ArrayList<BankUpdateRes4Json.BankData>();
		mAdapter = new BankUpdateAdapter(AddBankListActivity.this, mListData);
		ListView mListView = (ListView) findViewById(R.id.lv_data);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps straight to mListData because mAdapter was built on that list.
				BankUpdateRes4Json.BankData data = mListData.get(position);
				outCallDialog(data);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(
						AddBankListActivity.this)
						.setTitle("删除银行卡")
						.setMessage("确定删除该银行卡？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The pressed row's doctorId and card id are read from
										// mListData only when OK is tapped.
										deleteBankCard(
												mListData.get(position).doctorId,
												mListData.get(position).id);
									}
								}
								)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								})
						.show();
				// Returning true consumes the long press, so the normal item click that opens the
				// edit dialog does not also fire.
				return true;
			}
		});
		
		LinearLayout add_bank = (LinearLayout) findViewById(R.id.ll_add_bank);
		add_bank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A failed getBankNameList also leaves BankList empty, so this toast then appears
                // on every tap.
                if (BankList.isEmpty()) {
                    showToast("请求失败，请重试");
                    return;
                }
                outCallDialog(null);
            }
        });
	}
	
	/**
	 * Builds a fresh dialog on each call, with null data meaning add mode; the form views are
	 * rebound to the activity fields each time, so addBankCard always reads the latest dialog's
	 * inputs.
	 */
	public void outCallDialog(final BankUpdateRes4Json.BankData data) {
		final Dialog builder = new Dialog(this, R.style.out_dialog);
		LayoutInflater inflater = this.getLayoutInflater();
		View setting = inflater.inflate(R.layout.dialog_bank_setting,
				(ViewGroup) findViewById(R.id.ll_dialog_bank_setting));
		ll_dialog_bank = (LinearLayout) setting.findViewById(R.id.ll_pop_healingstr);
		tv_bank_name =(TextView) setting.findViewById(R.id.tv_bank_name);
		et_person_name = (EditText) setting.findViewById(R.id.et_person_name);
		et_person_num = (EditText) setting.findViewById(R.id.et_person_num);
		et_bank_num = (EditText) setting.findViewById(R.id.et_bank_num);
		// Restricts the ID field to the digits 0 to 9 plus x and X.
		et_person_num.setKeyListener(new NumberKeyListener() {
		    
		    @Override
		    protected char[] getAcceptedChars() {
		        return new char[]{'1','2','3','4','5','6','7','8','9','0','x','X'}; 
		    }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
		                 });
		et_bank_place = (EditText) setting.findViewById(R.id.et_bank_name);
		
		Button btn_ok = (Button) setting.findViewById(R.id.ok);
		Button btn_cancel = (Button) setting.findViewById(R.id.cancel);
		RelativeLayout rl_bank_default = (RelativeLayout) setting.findViewById(R.id.rl_set_default);
		isDefault = (CheckedTextView) setting.findViewById(R.id.moren);
		// Edit mode: the bank name is the visible text and its bankCode rides in the view tag,
		// which addBankCard reads as the code to submit.
		if (data !=null) {
			tv_bank_name.setText(data.bank.bankDesc);
			tv_bank_name.setTag(data.bank.bankCode);
			et_person_name.setText(data.accountName);
			et_bank_num.setText(data.bankCardNo);
			et_bank_place.setText(data.accountSubName);
			et_person_num.setText(data.idCard);
			id = data.id;
			// A card already flagged "Y" is the default, so the toggle row is hidden and the flag
			// cannot be cleared from this dialog.
			if (data.defaultFlag.equals("Y")) {
				isDefault.setChecked(true);
				rl_bank_default.setVisibility(View.GONE);
			}else {
				isDefault.setChecked(false);
				rl_bank_default.setVisibility(View.VISIBLE);
			}
		}else {
			// Add mode: the account name is prefilled from the current doctor, the first bank in
			// BankList is preselected, the default box is checked and id is "" for a new card.
			et_person_name.setText(getCurrDoctorICare().name);
			tv_bank_name.setText(BankList.get(0).bankDesc);
			tv_bank_name.setTag(BankList.get(0).bankCode);
			isDefault.setChecked(true);
			id = "";
		}
		isDefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no saved cards the box cannot be cleared: the click only makes it
				// unclickable, and it keeps the checked state set above.
				if (mListData.size() ==0) {
					isDefault.setClickable(false);
				}else {
					isDefault.setChecked(!isDefault.isChecked());
				}
			}
		});
		builder.setContentView(setting);
		builder.show();
        ll_dialog_bank.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// showPopupWindow dismisses any open dropdown and builds a new one that is not yet
				// shown, so isShowing is false here and each tap shows it below the bank name.
				showPopupWindow();
				if (mPopUpWindow.isShowing()) {
					mPopUpWindow.dismiss();
				} else {
					mPopUpWindow.showAsDropDown(tv_bank_name);
				}
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addBankCard();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		// Publishes this dialog to the field read by addBankCard's success callback.
		this.builder= builder;
	}
	/**
	 * Builds the bank dropdown over BankList; picking a row copies its name and code into
	 * tv_bank_name and closes the dropdown.
	 */
	private void showPopupWindow() {
		
		View contentView = View.inflate(this, R.layout.pop_layout, null);
		final ListView lv_sex_pop = (ListView) contentView.findViewById(R.id.lv_sex);
		lv_sex_pop.setAdapter(myPopAdapter);
		lv_sex_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The position indexes BankList, the same list myPopAdapter displays.
                tv_bank_name.setText(BankList.get(position).bankDesc);
                tv_bank_name.setTag(BankList.get(position).bankCode);
                dismissPop();       
            }
        });
		dismissPop();
		mPopUpWindow = new PopupWindow();
		mPopUpWindow.setContentView(contentView);
		mPopUpWindow.setOutsideTouchable(true);
		// measure(0, 0) measures with no size limit, so the height follows the list's own content:
		// a measured 100 px gives (100 + 20) * 3 = 360 px. The width copies the bank row, which
		// has been laid out by the time it is tapped.
		lv_sex_pop.measure(0, 0);
		mPopUpWindow.setWidth(ll_dialog_bank.getMeasuredWidth());
		mPopUpWindow
				.setHeight((lv_sex_pop.getMeasuredHeight() + 20) * 3);
		mPopUpWindow.setBackgroundDrawable(getResources().getDrawable(
				R.color.tophead));
		mPopUpWindow.setOutsideTouchable(true);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity itself closes an open dropdown.
		dismissPop();
		return super.onTouchEvent(event);
	}
	/**
	 * Nulls the field after dismissing it, so each caller must check for null and showPopupWindow
	 * must recreate it.
	 */
	private void dismissPop() {
		if (mPopUpWindow != null) {
			mPopUpWindow.dismiss();
			mPopUpWindow = null;
		}
	}
	
	private EditText et_person_name;

	
	//获取银行列表
    private void getBankNameList() {
        // Appends to BankList instead of replacing it, so it relies on being called only once,
        // from onCreate.
        UserApi.getIns().getBankNameList()
                .subscribe(new Action1<List<BankData>>(){

                    @Override
                    public void call(List<BankData> bankDatas) {
                        BankList.addAll(bankDatas);
                        myPopAdapter.notifyDataSetChanged();
                    }
                    
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable e) {
                        // On failure BankList stays empty and the add button refuses to open the
                        // form.
                        showToast("请求失败，请重试");
                    }
                });
    }
	
    //获取医生银行列表
    private void getBankList() {
        // onSuccess replaces mListData only when the result has at least one card; a null or empty
        // result leaves the current list on screen.
        UserApi.getIns().getBankList(getCurrDoctorICare().doctor_id)
                .subscribe(new ProgressSubscriber<List<BankUpdateRes4Json.BankData>>(this) {

                    @Override
                    public void onSuccess(List<BankUpdateRes4Json.BankData> list) {
                        if (list != null && list.size() > 0) {
                            mListData.clear();
                            mListData.addAll(list);
                            if(mListData != null && mListData.size() > 0){
                                mAdapter.notifyDataSetChanged();    
                            }
                        }
                    }
                    
                });
    }
    //保存银行卡
      public void addBankCard() {
        // Checks run in order: card number, ID number, card number checksum, holder name, ID
        // format, bank, branch. The first failure shows a toast and returns without submitting.
        final String bankNum = et_bank_num.getText().toString();
        String personName = et_person_name.getText().toString();
        String personNum = et_person_num.getText().toString();
        String bankName = tv_bank_name.getText().toString();
        String bankPlace = et_bank_place.getText().toString();
        boolean isDefaultCheck = isDefault.isChecked();
        if ("".equals(bankNum)) {
            Toast.makeText(this, "请输入您的银行卡号", Toast.LENGTH_SHORT).show();
            et_bank_num.clearFocus();
            return;
        }

        if ("".equals(personNum)) {
            Toast.makeText(this, "请输入您的身份证号", Toast.LENGTH_SHORT).show();
            et_bank_num.clearFocus();
            return;
        }

        // Runs only after both emptiness checks, so checkBankCard never receives an empty number.
        if (!CommonlyUsedTools.checkBankCard(bankNum)) {// 银行卡校验算法
            Toast.makeText(this, "银行卡号校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(personName)) {
            Toast.makeText(this, "请输入您的开户人姓名", Toast.LENGTH_SHORT).show();
            et_person_name.clearFocus();
            return;
        }
    	  String IDCardMsg;
    	String IDCard = null;
    	if(et_person_num.getText()==null){
    		IDCard ="";
    	}else{
	    	IDCard = et_person_num.getText().toString();
    	}
    	// personNum was already required to be non-empty, so this validation runs on every
    	// submission that gets this far.
    	if (!IDCard.equals("")) {
		try {
			// An empty return means the ID is valid; any other text, or the text of a thrown
			// exception, is shown as a toast and stops the save. Only the lowercased copy is
			// validated; the value sent keeps the typed case.
			IDCardMsg = CommonlyUsedTools.IDCardValidate(IDCard.toLowerCase());
		} catch (Exception e) {
			IDCardMsg = e.toString();
		}
		if (!IDCardMsg.equals("")) {
			showToast(IDCardMsg);
			return;
		}
    	}
        DoctorCardNo = IDCard;


        DoctorInfo doctor = getCurrDoctorICare();
        if("".equals(bankName)){
            Toast.makeText(this, "请输选择开户行", Toast.LENGTH_SHORT).show();
            tv_bank_name.clearFocus();
            return;
        }
        // The tag holds the bankCode set in outCallDialog or by the dropdown, while the text holds
        // only the display name.
        String bankCode = tv_bank_name.getTag().toString();
        if("".equals(bankPlace)) {
            Toast.makeText(this, "请输入您的开户行名称", Toast.LENGTH_SHORT).show();
            et_bank_place.clearFocus();
            return;
        }
        String defaultFlag = isDefaultCheck ? "Y" :"N";
        
        // id is "" in add mode and the card's id in edit mode; the same call serves both.
        UserApi.getIns().addNewBank(doctor.doctor_id, id, bankNum, personName, bankPlace, bankCode,DoctorCardNo,defaultFlag)
                .subscribe(new ProgressSubscriber<List<BankUpdateRes4Json.BankData>>(this) {

                    @Override
                    public void onSuccess(List<BankUpdateRes4Json.BankData> list) {
                        Toast.makeText(AddBankListActivity.this, "保存成功", Toast.LENGTH_LONG).show();
                        // Reloads the cards, then closes the dialog stored in the builder field.
                        getBankList();
                        builder.dismiss();
                    }
                    
                });
        
    }
      
      /**
       * Clears the list before reloading because getBankList keeps the old list on an empty
       * result; without this, deleting the last card would leave it on screen.
       */
      public void deleteBankCard(String doctorId, String id){
          UserApi.getIns().deleteBankCard(doctorId, id)
                  .subscribe(new Action1<HttpResult>() {

                      @Override
                      public void call(HttpResult t) {
                          mListData.clear();
                          mAdapter.notifyDataSetChanged();
                          getBankList();
                      }
                      
                  }, new Action1<Throwable>() {

                      @Override
                      public void call(Throwable e) {
                          showToast("请求失败，请重试");
                      }
                  });
      }
}
