/*
 * Collects the reason for ending follow-up on one dossier and hands it to the caller. The four
 * checkboxes act as a single-choice group: checking one unchecks the other three in
 * onCheckedChanged, records a reason code in finishFlag, and shows the date picker only for death.
 * Pressing OK builds a new EndCsm from the dossier id, the current doctor, the flag, the trimmed
 * remark and, for reason "2", the picked date, then passes it to the callback. Only the cancel
 * button dismisses the dialog. The view fields exist only after onCreate has run.
 */
package com.fenrivan.followup.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.EndCsm;

/**
 * 描述：结束随访弹窗，选择结束原因
 */
public class EndCsmDialog extends Dialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    // 康复
    private CheckBox cb_cured;
    // 死亡
    private CheckBox cb_death;
    // 退出
    private CheckBox cb_quit;
    // 其他
    private CheckBox cb_other;
    // 备注
    private EditText et_remark;
    // 死亡时间
    private DatePicker dp_death_time;
    // 确定
    private TextView tv_ok;
    // 取消
    private TextView tv_cancel;

    // 结束原因：1-康复； 2-死亡； 3-退出 ； 4-其他
    private String finishFlag;
    // 档案Id
    private String dossierId;
    // 结束随访对象
    private EndCsm endCsm;
    // 弹框回调
    private CallBack mCallBack;

    /**
     * 功能：构造函数
     * @param context Context
     * @param dossierId String 档案ID
     */
    public EndCsmDialog(Context context, String dossierId){
        super(context);
        // Stored as given with no check, and copied unchanged into EndCsm.setId on every OK press.
        this.dossierId = dossierId;
    }

    /**
     * 功能：设置结束随访按钮的回调
     * @param callBack CallBack
     */
    public void setOnOkClickListener(CallBack callBack){
        // Optional: if it is never set, OK still builds the bean but nothing receives it.
        this.mCallBack = callBack;
    }

    /**
     * 功能：弹框事件回调接口
     */
    public interface CallBack{
        // 点击确定按钮的回调函数
        void onClickOk(EndCsm endCsm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_end_csm);
        initView();
    }

    private void initView() {
        cb_death = (CheckBox) findViewById(R.id.cb_death);
        cb_cured = (CheckBox) findViewById(R.id.cb_cured);
        cb_quit = (CheckBox) findViewById(R.id.cb_quit);
        cb_other = (CheckBox) findViewById(R.id.cb_other);
        et_remark = (EditText) findViewById(R.id.et_remark);
        dp_death_time = (DatePicker) findViewById(R.id.dp_death_time);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        // The same listener is registered on all four boxes, which is what makes them exclusive.
        // The setChecked(false) calls inside onCheckedChanged re-enter it with isChecked false.
        cb_death.setOnCheckedChangeListener(this);
        cb_quit.setOnCheckedChangeListener(this);
        cb_cured.setOnCheckedChangeListener(this);
        cb_other.setOnCheckedChangeListener(this);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // finishFlag is set on a check and cleared to null once every box is unchecked, so it
        // is null whenever no reason is selected.
        if (!isChecked && !cb_cured.isChecked() && !cb_death.isChecked() && !cb_quit.isChecked() && !cb_other.isChecked()){
            finishFlag = null;
        }
        // The clears happen before the flag is set. Example: with death checked, checking quit
        // calls cb_death.setChecked(false), which re-enters with isChecked false. Since quit is
        // already checked, the flag is not nulled, and the death branch hides the picker. Back in
        // the quit case, finishFlag becomes "3".
        switch (buttonView.getId()){
            case R.id.cb_death:
                if (isChecked){
                    cb_cured.setChecked(false);
                    cb_quit.setChecked(false);
                    cb_other.setChecked(false);
                    dp_death_time.setVisibility(View.VISIBLE);
                    finishFlag = "2";
                }else{
                    // Unchecking death only hides the picker. Its date is still read in getBean
                    // but used only when the flag is "2".
                    dp_death_time.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_cured:
                if (isChecked){
                    cb_death.setChecked(false);
                    cb_quit.setChecked(false);
                    cb_other.setChecked(false);
                    dp_death_time.setVisibility(View.GONE);
                    finishFlag = "1";
                }
                break;
            case R.id.cb_quit:
                if (isChecked){
                    cb_cured.setChecked(false);
                    cb_death.setChecked(false);
                    cb_other.setChecked(false);
                    dp_death_time.setVisibility(View.GONE);
                    finishFlag = "3";
                }
                break;
            case R.id.cb_other:
                if (isChecked){
                    cb_cured.setChecked(false);
                    cb_quit.setChecked(false);
                    cb_death.setChecked(false);
                    dp_death_time.setVisibility(View.GONE);
                    finishFlag = "4";
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // getBean replaces endCsm on every press, so each callback gets a new object.
                getBean();
                if (mCallBack != null){
                    // finishFlag is passed as it stands and is null if no box is checked. The
                    // dialog stays open, so closing it is left to the callback.
                    mCallBack.onClickOk(endCsm);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 功能：封装结束随访实体类
     */
    private void getBean(){
        // 死亡时间
        String dateTime = dp_death_time.getYear()+"-"+(dp_death_time.getMonth()+1)+"-"+dp_death_time.getDayOfMonth();
        endCsm = new EndCsm();
        // 备注
        String remark = et_remark.getText().toString().trim();
        // 档案Id
        endCsm.setId(dossierId);
        // 当前医生Id
        endCsm.setDoctorId(MyApplication.getInstance().getCurrDoctorICare().doctor_id);
        // 结束原因
        endCsm.setFinishCsmFlag(finishFlag);
        // 结束过程备注
        endCsm.setFinishCsmRemark(remark);
        // 如果是死亡，则设置死亡时间（年-月-日）
        if ("2".equals(finishFlag)){
            // dateTime adds 1 because DatePicker months are zero-based, and no part is
            // zero-padded, so month index 0 and day 5 end in "-1-5".
            endCsm.setDeadDate(dateTime);
        }
    }
}
