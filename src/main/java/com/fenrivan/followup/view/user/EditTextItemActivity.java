/*
 * Edits one field of a doctor's profile at a time. The "title" intent extra chooses which field is
 * edited and is filled in from the "doctorInfo" extra. The logged-in user supplies the doctor id
 * and the head and registration file UUIDs, and a new UUID is generated for either one when it is
 * blank. On save, a Doctor is built from all of doctorInfo, the chosen field is replaced with the
 * edited text, and the record is checked in order. It is then submitted through UserApi, and the
 * screen closes on success.
 */
package com.fenrivan.followup.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.Doctor;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.entity.user.DoctorInfoGet;
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.util.CommonlyUsedTools;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.PhoneUtil;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

/**
 * 编辑用户信息2 (*)
 */
public class EditTextItemActivity extends LoginDoctorFilterActivity {
//    编辑个人信息页面的 “编辑” -> “文本框” 页面

    private String doctorId;
    /**
     * Text box holding the value of the one field being edited.
     */
    @BindView(R.id.etTitle)
    EditText etTitle;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Header action labelled for saving; a click on it runs submitDataToServer.
     */
    @BindView(R.id.tvRightImage)
    TextView tvRightImage;
    /**
     * Label passed in by the caller; it is compared against fixed strings both to prefill and to
     * pick the field to override.
     */
    private String title;

    /**
     * Current profile from the intent; every field that is not being edited is copied from it into
     * the submitted Doctor.
     */
    private DoctorInfoNew doctorInfo;
    private DoctorInfo mUser;
    /**
     * Head and registration file UUIDs sent with every submit, taken from the user or freshly
     * generated.
     */
    private String mFileIdHead;
    private String mFileIdReg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);

        ButterKnife.bind(this);
        // With no user, doctorId stays null and a save only shows the login toast.
        mUser = getUser_2();
        if(mUser != null){
            doctorId = mUser.doctor_id;
            mFileIdHead = getHeadUUID();
            mFileIdReg = getRegUUID();
        }

        title = getIntent().getStringExtra("title");
        doctorInfo = (DoctorInfoNew) getIntent().getSerializableExtra("doctorInfo");
        setTitle(title);
        tvRightImage.setVisibility(View.VISIBLE);
        tvRightImage.setText("保存");

        // An empty title leaves the layout's own header text.
        if (!"".equals(title)) {
            tvTitle.setText(title);
        }

        // Each branch prefills the box and moves the cursor to the end; a title matching none of
        // them starts with an empty box.
        if("真实姓名".equals(title)) {
            if (doctorInfo.name != null && doctorInfo.name.length() > 0) {
                etTitle.setText(doctorInfo.name);
                etTitle.setSelection(doctorInfo.name.length());
            }
        } else if(("身份证号").equals(title)) {
            if (doctorInfo.idCardNo != null && doctorInfo.idCardNo.length() > 0) {
                etTitle.setText(doctorInfo.idCardNo);
                etTitle.setSelection(doctorInfo.idCardNo.length());
            }
        } else if(("个人简介").equals(title)) {
            if (doctorInfo.personalProfile != null && doctorInfo.personalProfile.length() > 0) {
                etTitle.setText(doctorInfo.personalProfile);
                etTitle.setSelection(doctorInfo.personalProfile.length());
            }
        } else if(("科室电话").equals(title)) {
            if (doctorInfo.departmentTel != null && doctorInfo.departmentTel.length() > 0) {
                etTitle.setText(doctorInfo.departmentTel);
                etTitle.setSelection(doctorInfo.departmentTel.length());
            }
        } else if(("擅长").equals(title)) {
            if (doctorInfo.skilledIn != null && doctorInfo.skilledIn.length() > 0) {
                etTitle.setText(doctorInfo.skilledIn);
                etTitle.setSelection(doctorInfo.skilledIn.length());
            }
        }
    }

    /**
     * Reads the user's fileUuid and replaces a blank one with a new UUID; it also sets the field
     * as a side effect.
     */
    private String getHeadUUID() {
        mFileIdHead = mUser.fileUuid;

        if (Validator.isBlank(mFileIdHead)) {
            mFileIdHead = PhoneUtil.generateUUID();
        }

        return mFileIdHead;
    }

    /**
     * Same rule for the registration file UUID, taken from fileUuid_reg.
     */
    private String getRegUUID() {
        mFileIdReg = mUser.fileUuid_reg;

        if (Validator.isBlank(mFileIdReg)) {
            mFileIdReg = PhoneUtil.generateUUID();
        }

        return mFileIdReg;
    }

    @OnClick(R.id.tvRightImage)
    public void onClick() {
        submitDataToServer();
    }

    // 将新建医生信息提交到服务器
    private void submitDataToServer() {
        // Starts from the existing values so that only the field named by title changes.
        Doctor doctor = new Doctor();
        doctor.doctorId = doctorId;
        doctor.name = doctorInfo.name;//姓名
        doctor.idCard = doctorInfo.idCardNo;//身份证号
        // Email always starts empty; only the email title fills it.
        doctor.email = "";//电子邮箱
        doctor.simpleDesc = doctorInfo.personalProfile;//个人简介
        doctor.goodDisease = doctorInfo.skilledIn;//擅长疾病
        doctor.fileUuid = mFileIdHead;
        doctor.fileUuidReg = mFileIdReg;
        // 医院信息
        doctor.hospitalName = doctorInfo.hospitalName;
        doctor.hospitalId = doctorInfo.hospitalId;
        doctor.departmentId = doctorInfo.departmentId;
        doctor.departmentSubId = doctorInfo.subDepartmentId;
        doctor.titleId = doctorInfo.titleId;
        // 科室电话
        if (doctorInfo.departmentTel != null) {
            // The stored department phone is trimmed, but an edited one from the branch below is
            // sent as typed.
            doctor.departmentTel = doctorInfo.departmentTel.trim();
        }

        // Replaces exactly one field; for example, the skilled-in title puts the box text into
        // goodDisease.
        if("真实姓名".equals(title)) {
            doctor.name = etTitle.getText().toString();
        } else if(("身份证号").equals(title)) {
            doctor.idCard = etTitle.getText().toString();
        } else if(("电子邮箱").equals(title)) {
            doctor.email = etTitle.getText().toString();
        } else if(("个人简介").equals(title)) {
            doctor.simpleDesc = etTitle.getText().toString();
        } else if(("科室电话").equals(title)) {
            doctor.departmentTel = etTitle.getText().toString();
        } else if(("擅长").equals(title)) {
            doctor.goodDisease = etTitle.getText().toString();
        }

        // Checks run in order: name, ID card, email, skilled-in, hospital, first and second
        // department, then job title. The first one that fails shows a toast and stops the submit.
        if (doctorId != null && !"".equals(doctorId)) {
            // 姓名
            if (Validator.isBlank(doctor.name)) {
                showToast("姓名不能为空！");
                return;
            } else {
                // 身份证号校验
                if (!"".equals(doctor.idCard) && doctor.idCard != null) {
                    try {
                        // The number is lower-cased before checking; an empty result means valid,
                        // and any other text is the reason shown to the user.
                        String validateRst = CommonlyUsedTools.IDCardValidate(doctor.idCard.toLowerCase());
                        if (!"".equals(validateRst)) {
                            DialogUtil.showToasMsg(this, "身份证校验失败：" + validateRst);
                            return;
                        }
                    } catch (Exception e) {
                        // An exception from the check is also shown and stops the submit.
                        DialogUtil.showToasMsg(this, "身份证校验失败：" + e.toString());
                        return;
                    }
                }
                // 邮箱
                if (!"".equals(doctor.email) && doctor.email != null
                        && !CommonlyUsedTools.checkEmail(doctor.email)) {
                    DialogUtil.showToasMsg(this, "邮箱校验失败，请检查");
                    return;
                }
                // 擅长疾病
                if (Validator.isBlank(doctor.goodDisease)) {
                    showToast("擅长内容不能为空！");
                    return;
                } else {
                    // 科室
                    if (doctor.hospitalName == null || "".equals(doctor.hospitalName)) {
                        DialogUtil.showToasMsg(this, "请选择或填写医院！");
                        return;
                    } else {
                        if (doctor.departmentId == null) {
                            DialogUtil.showToasMsg(this, "请选择一级科室！");
                            return;
                        } else {
                            if (doctor.departmentSubId == null) {
                                DialogUtil.showToasMsg(this, "请选择二级科室！");
                                return;
                            } else {
                                // 职称
                                if (doctor.titleId == null) {
                                    DialogUtil.showToasMsg(this, "请选择职称！");
                                    return;
                                } else {
                                    // The request runs under ProgressSubscriber bound to this
                                    // activity; a successful response closes the screen.
                                    UserApi.getIns().submitDoctorInfo(doctor).subscribe(new ProgressSubscriber<DoctorInfoGet>(this) {
                                        @Override
                                        public void onSuccess(DoctorInfoGet data) {
                                            finish();
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Reached when the user had no doctor id when the screen was created.
            showToast("请先登录！");
        }
    }
}
