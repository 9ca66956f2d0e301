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
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.util.DownloadUtil;
import com.fenrivan.followup.util.FileProvider7;
import com.fenrivan.followup.zzk.http.ProgressSubscriber;

import java.io.File;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 个人资料：头像、医院、科室、职称；医院、科室、职称各由选择页提交后带回
 */
public class EditPersonalInfoActivity extends LoginDoctorFilterActivity implements View.OnClickListener {
    private static final int REQUEST_HOSPITAL = 1;
    private static final int REQUEST_DEPARTMENT = 2;
    private static final int REQUEST_TITLE = 3;
    private static final int REQUEST_CAMERA = 4;
    private static final int REQUEST_ALBUM = 5;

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
        UserApi.getIns().getDoctorInfo(mUser.doctor_id).subscribe(new ProgressSubscriber<DoctorInfoNew>(this) {
            @Override
            public void onSuccess(DoctorInfoNew info) {
                doctorInfo = info;
                DownloadUtil.loadImage(ivHead, info.doctorAvatarUrl, R.drawable.icon_head);
                tvName.setText(info.name);
                tvHospital.setText(info.hospitalName);
                tvDepartment.setText(mUser.department_name);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_head) {
            EditPersonalInfoActivityPermissionsDispatcher.selectHeadWithCheck(this, v);
            return;
        }
        if (doctorInfo == null) {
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
        }
        setResult(RESULT_OK);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EditPersonalInfoActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
