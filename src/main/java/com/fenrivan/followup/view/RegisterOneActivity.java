/*
 * Collects a doctor's registration details, checks them on the device, and submits them only after
 * two rounds of server checks. The code button checks the phone length and asks UserService on a
 * worker thread whether the number can be used. Only then does it send the SMS code and start a
 * 60-second resend countdown. The next button runs the local checks in doRegister; checkVerCode
 * then validates the code on a worker thread and, on success, register posts the form through
 * UserApi. Picker screens hand back hospital, department, title and job data through
 * onActivityResult, which stores the ids in fields that register reads later.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.CheckPhoneRes4Json;
import com.fenrivan.followup.entity.SimpleBean;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.NetUtil;
import com.fenrivan.followup.util.NoDoubleClickListener;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.view.medical.QueryListHospitalActivity;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.util.HashMap;
import java.util.Map;

public class RegisterOneActivity extends BaseActivity {
    private EditText et_phone_number, et_register_vcode, et_register_pass, et_register_repass;
    private TextView btn_register_revcode;
    private EditText et_doctorName;
    /**
     * mPhone is set by both doRegister and checkPhoneIsExist, so it holds whatever the phone field
     * contained at the last of those calls. The id fields are filled only by onActivityResult and
     * stay null until the matching picker returns.
     */
    private String mPhone, departmentId, departmentSubId, name, docTitleId, tagId;
    private TextView tv_department, tv_zhi_cheng, tv_job_title, tv_hospital;
    private CheckBox cb_tyxy;
    /**
     * These constants are compared with the result code a picker returns, not with the request
     * code, so each picker must finish with the matching value.
     */
    private static final int RESULT_DEPARTMENT = 0; //部门结果
    private static final int RESULT_TITLE = 1; //职称结果
    private static final int RESULT_JOB_TITLE = 2; //岗位结果
    private static final int RESULT_HOSPITAL = 3; //医院结果

    /**
     * This value is sent as hospitalId when no hospital has been picked; a hospital pick replaces
     * it with the returned hosId.
     */
    private String hospitalId = "20766";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_user_register_one);
        setTitle("注册");
        tv_leftTitle.setText("登录");
        initView();
    }

    private void initView() {
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        Button btn_register_next = (Button) findViewById(R.id.btn_register_next);
        btn_register_revcode = (TextView) findViewById(R.id.btn_register_revcode);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择部门
                Intent intent = new Intent(RegisterOneActivity.this, DepartmentListActivity.class);
                // All four pickers start with the same request code; onActivityResult ignores that
                // code and branches only on the result code.
                startActivityForResult(intent, RESULT_DEPARTMENT);
            }
        });
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_hospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterOneActivity.this, QueryListHospitalActivity.class);
                startActivityForResult(intent, RESULT_DEPARTMENT);
            }
        });
        tv_zhi_cheng = (TextView) findViewById(R.id.tv_zhi_cheng);
        tv_zhi_cheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //职称
                Intent intent = new Intent(RegisterOneActivity.this, ChooseTitleActivity.class);
                startActivityForResult(intent, RESULT_DEPARTMENT);
            }
        });
        tv_job_title = (TextView) findViewById(R.id.tv_job_title);
        tv_job_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterOneActivity.this, ChooseJobTitleActivity.class);
                startActivityForResult(intent, RESULT_DEPARTMENT);
            }
        });

        et_register_vcode = (EditText) findViewById(R.id.et_register_vcode);
        et_register_pass = (EditText) findViewById(R.id.et_register_pass);
        et_register_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is set the first time the field gains focus and stays after focus
                // leaves.
                if (hasFocus) {
                    et_register_pass.setHint("6-15个数字、字母等任意字符");
                }
            }
        });
        et_register_repass = (EditText) findViewById(R.id.et_register_repass);
        et_doctorName = (EditText) findViewById(R.id.et_doctorName);
        cb_tyxy = (CheckBox) findViewById(R.id.cb_tyxy);
        btn_register_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                doRegister();
            }
        });
        btn_register_revcode.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The code button does not send the SMS directly: sendSms runs only from the
                // callback of this existence check.
                checkPhoneIsExist();
            }
        });
        findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterOneActivity.this, DoctorRegisterAgreeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The checks run in a fixed order, and the first failure shows its toast and returns, so each
     * tap shows at most one message. The network step in checkVerCode starts only when every check
     * passes.
     */
    private void doRegister() {
        mPhone = et_phone_number.getText().toString().trim();
        // Only the length is checked, so any 11-character entry passes and a 10- or 12-character
        // entry is rejected.
        if (mPhone.length() != 11) {
            ToastUtils.showToast(RegisterOneActivity.this, "输入的手机号不合法，手机号码11位。", Toast.LENGTH_LONG);
            return;
        }
        // The code must be exactly 6 characters after trimming, which matches the server check
        // that follows.
        if (et_register_vcode.getText().toString().trim().length() != 6) {
            ToastUtils.showToast(RegisterOneActivity.this, "请输入6位验证码!", Toast.LENGTH_SHORT);
            et_register_vcode.clearFocus();
            return;
        }

        // 密码
        String pass = et_register_pass.getText() == null ? "" : et_register_pass.getText() + "";
        if ("".equals(pass)) {
            ToastUtils.showToast(RegisterOneActivity.this, "请输入您的登录密码!", Toast.LENGTH_SHORT);
            return;
        }

        // 密码
        if (pass.length() < 6) {
            ToastUtils.showToast(RegisterOneActivity.this, "密码长度至少为6位!", Toast.LENGTH_SHORT);
            return;
        }

        // 密码
        if (pass.length() > 15) {
            ToastUtils.showToast(RegisterOneActivity.this, "密码长度最多为15位!", Toast.LENGTH_SHORT);
            return;
        }

        // 确认密码
        String repass = et_register_repass.getText() == null ? "" : et_register_repass.getText() + "";
        if ("".equals(repass)) {
            ToastUtils.showToast(RegisterOneActivity.this, "请输入您的确认密码!", Toast.LENGTH_SHORT);
            return;
        }

        // 确认密码
        if (!pass.equals(repass)) {
            Toast.makeText(RegisterOneActivity.this, "您两次输入的密码不一致，请确认!", Toast.LENGTH_LONG).show();
            return;
        }

        // Hospital, department and title are checked by their label text, which only
        // onActivityResult sets. Job title is not checked, so tagId may still be null when
        // register sends it.
        if (TextUtils.isEmpty(tv_hospital.getText().toString())) {
            ToastUtils.showToast(RegisterOneActivity.this, "请选择医院!", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(tv_department.getText().toString())) {
            ToastUtils.showToast(RegisterOneActivity.this, "请选择科室!", Toast.LENGTH_SHORT);
            return;
        }

        name = et_doctorName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(RegisterOneActivity.this, "请输入姓名!", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(tv_zhi_cheng.getText().toString())) {
            ToastUtils.showToast(RegisterOneActivity.this, "请选择职称!", Toast.LENGTH_SHORT);
            return;
        }
        // The agreement box must be ticked, and this is the last check before any network call.
        if (!cb_tyxy.isChecked()) {
            ToastUtils.showToast(RegisterOneActivity.this, "请仔细阅读隐私条款，并确认!", Toast.LENGTH_SHORT);
            return;
        }

        checkVerCode();
    }

    /**
     * Runs the blocking sendCms call on a new thread and returns to the main thread with
     * runOnUiThread, because views and toasts must be touched there. It also dismisses the
     * progress dialog that checkPhoneIsExist opened.
     */
    private void sendSms() {
        new Thread() {
            SimpleBean sendResult;

            @Override
            public void run() {
                sendResult = UserService.getInstance().sendCms(mPhone);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        if (sendResult.success) {
                            Toast.makeText(RegisterOneActivity.this, "验证码已通过短信形式，发送到您的手机上！", Toast.LENGTH_LONG).show();
                            btn_register_revcode.setEnabled(false);
                            // Ticks once a second for 60 s. With 42300 ms left, integer division
                            // shows "42s重新获取". The button stays disabled until onFinish restores
                            // its label and enables it.
                            new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    btn_register_revcode.setText(new StringBuilder().append(millisUntilFinished / 1000)
                                            .append("s重新获取").toString());
                                }

                                public void onFinish() {
                                    btn_register_revcode.setText("获取验证码");
                                    btn_register_revcode.setEnabled(true);
                                }
                            }.start();
                        } else {
                            Toast.makeText(RegisterOneActivity.this, sendResult.msg, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }.start();
    }

    private void checkVerCode() {
        showProgress();
        String verCode = et_register_vcode.getText().toString().trim();
        // The phone and code become two path segments, for example "/" + an 11-digit phone +
        // "/123456".
        final String valueUrl = "/" + mPhone + "/" + verCode;
        new Thread() {
            @Override
            public void run() {
                // validateCode blocks, so it runs off the main thread; the final boolean is
                // captured for the UI Runnable.
                final boolean success = UserService.getInstance().validateCode(valueUrl);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches dismiss the dialog shown by checkVerCode, and only a valid
                        // code goes on to register.
                        if (success) {
                            dismissProgress();
                            register();
                        } else {
                            Toast.makeText(RegisterOneActivity.this,
                                    "验证码错误，请确认您输入的验证码!", Toast.LENGTH_LONG).show();
                            dismissProgress();
                        }
                    }
                });
            }
        }.start();
    }

    private void checkPhoneIsExist() {
        // This overwrites mPhone, so the number that later gets the SMS is the one checked here.
        mPhone = et_phone_number.getText().toString().trim();
        if (mPhone.length() != 11) {
            ToastUtils.showToast(RegisterOneActivity.this, "输入的手机号不合法，手机号码11位。", Toast.LENGTH_LONG);
            return;
        }
        showProgress();
        new Thread() {
            CheckPhoneRes4Json checkResult;

            @Override
            public void run() {
                checkResult = UserService.getInstance().checkPhoneIsExist(mPhone);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // success means the query worked, and data then decides the path. true
                        // sends the SMS and leaves the dialog open until sendSms dismisses it.
                        // false shows the already-registered toast.
                        if (checkResult.success) {
                            if (checkResult.data) {
                                sendSms();
                            } else {
                                Toast.makeText(RegisterOneActivity.this, "该手机号已被注册，请更换手机号", Toast.LENGTH_LONG).show();
                                dismissProgress();
                            }
                        } else {
                            Toast.makeText(RegisterOneActivity.this, checkResult.msg, Toast.LENGTH_LONG).show();
                            dismissProgress();
                        }
                    }
                });
            }
        }.start();
    }

    private void register() {
        // The password is read untrimmed, the same way doRegister validated it.
        String password = et_register_pass.getText().toString();
        // Without a network connection, DialogUtil shows its message and no request is built.
        if (!NetUtil.isNetWork(this)) {
            DialogUtil.showMyToast(this);
            return;
        }
        // The selected job tag id is sent under the "administrator" key.
        Map<String, String> params = new HashMap<>();
        params.put("telephone", mPhone);
        params.put("password", password);
        params.put("hospitalId", hospitalId);
        params.put("departmentId", departmentId);
        params.put("departmentSubId", departmentSubId);
        params.put("name", name);
        params.put("titleId", docTitleId);
        params.put("administrator", tagId);
        UserApi.getIns().doctorRegister(params).subscribe(new ProgressSubscriber<HttpResult>(this) {
            @Override
            public void onSuccess(HttpResult result) {
                // The activity finishes only when the server reports success, but the server
                // message is shown in both cases.
                if (result.isSuccess()) {
                    RegisterOneActivity.this.finish();
                }
                RegisterOneActivity.this.showToast(result.getMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Focus is cleared from every text field each time a picker returns, whichever branch
        // runs.
        clearEditTextFocus();
        // Activity.RESULT_CANCELED is 0, the same as RESULT_DEPARTMENT, so a cancelled picker
        // lands in the department branch. There, a null data intent leaves every field unchanged.
        switch (resultCode) {
            case RESULT_DEPARTMENT:
                if (data != null) {
                    String desc = data.getStringExtra("desc");
                    departmentId = data.getStringExtra("departId");
                    departmentSubId = data.getStringExtra("departSubId");
                    // The three department values are logged before the label is updated.
                    LogUtils.i("departId=" + departmentId + ",departSubId=" + departmentSubId + ",desc=" + desc);
                    tv_department.setText(desc);
                }
                break;
            case RESULT_TITLE:
                if (data != null) {
                    String desc = data.getStringExtra("name");
                    //titleId
                    docTitleId = data.getStringExtra("id");
                    tv_zhi_cheng.setText(desc);
                }
                break;
            case RESULT_JOB_TITLE:
                if (data != null) {
                    String desc = data.getStringExtra("tagName");
                    //tagId
                    tagId = data.getStringExtra("tagId");
                    tv_job_title.setText(desc);
                }
                break;
            case RESULT_HOSPITAL:
                if (data != null) {
                    String desc = data.getStringExtra("hosName");
                    // hosId replaces the default hospitalId; if that extra is absent, hospitalId
                    // becomes null.
                    hospitalId = data.getStringExtra("hosId");
                    tv_hospital.setText(desc);
                }
                break;
        }
    }

    private void clearEditTextFocus() {
        et_doctorName.clearFocus();
        et_phone_number.clearFocus();
        et_register_vcode.clearFocus();
        et_register_pass.clearFocus();
        et_register_repass.clearFocus();
    }
}
