package com.fenrivan.followup.view.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.AppConfig;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.Doctor;
import com.fenrivan.followup.entity.PostFile4Json;
import com.fenrivan.followup.entity.Titles;
import com.fenrivan.followup.entity.user.DoctorInfoGet;
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.FileProvider7;
import com.fenrivan.followup.util.PhoneUtil;
import com.fenrivan.followup.util.UploadFileUtils;
import com.fenrivan.followup.util.Validator;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.io.File;
import java.util.Collections;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 个人资料：头像、医院、科室、职称与文字项；各项由选择页或编辑页提交，回来后重读资料
 */
public class EditPersonalInfoActivity extends LoginDoctorFilterActivity implements View.OnClickListener {
    private static final int REQUEST_HOSPITAL = 1;
    private static final int REQUEST_DEPARTMENT = 2;
    private static final int REQUEST_TITLE = 3;
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_ALBUM = 5;
    private static final int REQUEST_TEXT = 6;
    /** 文字项的行与编辑页的标题 */
    private static final int[] TEXT_ROWS = {R.id.ll_real_name, R.id.ll_id_card, R.id.ll_department_tel,
            R.id.ll_personal_profile, R.id.ll_skilled_in};
    private static final String[] TEXT_TITLES = {"真实姓名", "身份证号", "科室电话", "个人简介", "擅长"};

    private DoctorInfoNew doctorInfo;
    public String mFileIdHead;
    public String mFileIdReg;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvHospital;
    private TextView tvDepartment;
    private TextView tvTitle;
    private File photo;

    @Override
    protected void initViewAndDate() {
        setContentView(R.layout.activity_edit_personal_info);
        setTitle("个人资料");
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvHospital = (TextView) findViewById(R.id.tv_hospital);
        tvDepartment = (TextView) findViewById(R.id.tv_department);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivHead.setOnClickListener(this);
        findViewById(R.id.ll_hospital).setOnClickListener(this);
        findViewById(R.id.ll_department).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        for (int row : TEXT_ROWS) {
            findViewById(row).setOnClickListener(this);
        }
        tvDepartment.setText(mUser.department_name);
        mFileIdHead = Validator.isBlank(mUser.fileUuid) ? PhoneUtil.generateUUID() : mUser.fileUuid;
        mFileIdReg = mUser.fileUuid_reg;
        load();
    }

    private void load() {
        UserApi.getIns().getDoctorInfo(mUser.doctor_id).subscribe(new ProgressSubscriber<DoctorInfoNew>(this) {
            @Override
            public void onSuccess(DoctorInfoNew info) {
                doctorInfo = info;
                DownloadUtil.loadImage(ivHead, info.doctorAvatarUrl, R.drawable.icon_head);
                tvName.setText(info.name);
                tvHospital.setText(info.hospitalName);
                String[] values = {info.name, info.idCardNo, info.departmentTel, info.personalProfile, info.skilledIn};
                for (int i = 0; i < TEXT_ROWS.length; i++) {
                    ((TextView) findViewById(TEXT_ROWS[i])).setText(TEXT_TITLES[i] + "：" + (values[i] == null ? "" : values[i]));
                }
                showTitle(info.titleId);
            }
        });
    }

    /** 职称名由职称表查出 */
    private void showTitle(final String titleId) {
        UserApi.getIns().listTitles().subscribe(new ProgressSubscriber<List<Titles>>(this) {
            @Override
            public void onSuccess(List<Titles> titles) {
                for (Titles title : titles) {
                    if (title.id.equals(titleId)) {
                        tvTitle.setText(title.name);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (doctorInfo == null) {
            return;
        }
        if (v.getId() == R.id.iv_head) {
            EditPersonalInfoActivityPermissionsDispatcher.selectHeadWithCheck(this, v);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("doctorInfo", doctorInfo);
        intent.putExtra("doctorId", mUser.doctor_id);
        intent.putExtra("mFileIdHead", mFileIdHead);
        intent.putExtra("mFileIdReg", mFileIdReg);
        if (v.getId() == R.id.ll_hospital) {
            // 先选省份，省份列表再打开医院列表
            intent.setClassName(this, "com.fenrivan.followup.view.user.ProvinceSelectActivity");
            startActivityForResult(intent, REQUEST_HOSPITAL);
        } else if (v.getId() == R.id.ll_department) {
            intent.setClass(this, DepartmentListSelectActivity.class);
            startActivityForResult(intent, REQUEST_DEPARTMENT);
        } else if (v.getId() == R.id.ll_title) {
            intent.setClass(this, TitleSelectActivity.class);
            intent.putExtra("checkedTitle", tvTitle.getText().toString());
            startActivityForResult(intent, REQUEST_TITLE);
        } else {
            for (int i = 0; i < TEXT_ROWS.length; i++) {
                if (v.getId() == TEXT_ROWS[i]) {
                    intent.setClass(this, EditTextItemActivity.class);
                    intent.putExtra("title", TEXT_TITLES[i]);
                    startActivityForResult(intent, REQUEST_TEXT);
                }
            }
        }
    }

    /** 换头像：拍照或从相册选 */
    void selectHead(View view) {
        new AlertDialog.Builder(this).setTitle("更换头像")
                .setItems(new String[]{"拍照", "相册"},
                        (dialog, which) -> EditPersonalInfoActivityPermissionsDispatcher.showSelectDialogWithCheck(this, which))
                .show();
    }

    void showSelectDialog(int which) {
        if (which == 0) {
            photo = new File(AppConfig.DB_PATH, "head_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, photo));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            MultiImageSelector.create().single().showCamera(false).start(this, REQUEST_ALBUM);
        }
    }

    void showNeverAskTip() {
        showToast("请到设置中打开相机和存储权限");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            // 选择页与编辑页已把资料交给服务器
            load();
        }
        if (data == null && requestCode != REQUEST_CAMERA) {
            return;
        }
        if (requestCode == REQUEST_DEPARTMENT) {
            // 科室页以结果码 0 带回
            tvDepartment.setText(data.getStringExtra("classA") + " " + data.getStringExtra("classB"));
        } else if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == REQUEST_HOSPITAL) {
            tvHospital.setText(data.getStringExtra("hosName"));
        } else if (requestCode == REQUEST_TITLE) {
            tvTitle.setText(data.getStringExtra("title"));
        } else {
            String path = requestCode == REQUEST_CAMERA ? photo.getPath() : data.getStringArrayListExtra("select_result").get(0);
            ivHead.setImageBitmap(BitmapFactory.decodeFile(path));
            saveHead(path);
        }
        setResult(RESULT_OK);
    }

    /** 头像传到服务器（业务 id 为头像 UUID），再以该 UUID 保存资料 */
    private void saveHead(String path) {
        UploadFileUtils.uploadImageAsyn(this, mFileIdHead, "TX", "1", Collections.singletonList(path), new UploadFileUtils.UploadCallBack() {
            @Override
            public void onUploadSuccess(PostFile4Json result, List<String> paths) {
                Doctor doctor = new Doctor();
                doctor.doctorId = mUser.doctor_id;
                doctor.name = doctorInfo.name;
                doctor.idCard = doctorInfo.idCardNo;
                doctor.simpleDesc = doctorInfo.personalProfile;
                doctor.goodDisease = doctorInfo.skilledIn;
                doctor.fileUuid = mFileIdHead;
                doctor.fileUuidReg = mFileIdReg;
                doctor.hospitalName = doctorInfo.hospitalName;
                doctor.hospitalId = doctorInfo.hospitalId;
                doctor.departmentId = doctorInfo.departmentId;
                doctor.departmentSubId = doctorInfo.subDepartmentId;
                doctor.titleId = doctorInfo.titleId;
                doctor.departmentTel = doctorInfo.departmentTel;
                UserApi.getIns().submitDoctorInfo(doctor).subscribe(new ProgressSubscriber<DoctorInfoGet>(EditPersonalInfoActivity.this) {
                    @Override
                    public void onSuccess(DoctorInfoGet saved) {
                        mUser.fileUuid = mFileIdHead;
                        load();
                    }
                });
            }

            @Override
            public void onUploadFailed(PostFile4Json result) {
                showToast(result.msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EditPersonalInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
