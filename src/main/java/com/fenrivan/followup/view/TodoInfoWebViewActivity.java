package com.fenrivan.followup.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.AppConfig;
import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.util.FileProvider7;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 待办详情：逐个打开患者待填的随访表单网页，"下一位"翻到列表中的下一个患者；表单里上传附件时可拍照、选图、选视频
 */
public class TodoInfoWebViewActivity extends LoginDoctorFilterActivity {
    private static final int REQ_CAMERA = 1;
    private static final int REQ_PICTURE = 2;
    private static final int REQ_VIDEO = 3;
    private static final String FORM_URL = "http://www.portal.example/csm%s&dto.params.planId=%s&dto.params.client=csm&dto.params.doctorId=%s";

    private List<TodoList4Json.TodoListData> todoList;
    private int position;
    private WebView web;
    private File photo;
    private ValueCallback<Uri[]> pendingUpload;

    @Override
    @SuppressWarnings("unchecked")
    protected void initViewAndDate() {
        setContentView(R.layout.activity_todo_info);
        todoList = (List<TodoList4Json.TodoListData>) getIntent().getSerializableExtra("todoPlansNext");
        if (todoList == null) {
            todoList = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", 0);
        web = (WebView) findViewById(R.id.web_show);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                pendingUpload = callback;
                chooseAttachment();
                return true;
            }
        });
        setTitle("");
        tv_rightImage.setText("下一位");
        tv_rightImage.setVisibility(View.VISIBLE);
        tv_rightImage.setOnClickListener(v -> {
            if (position + 1 < todoList.size()) {
                position++;
                showPatient();
            } else {
                showToast("已是最后一位");
            }
        });
        showPatient();
    }

    /** 当前患者的第一个待填计划 */
    private void showPatient() {
        if (position >= todoList.size()) {
            return;
        }
        TodoList4Json.TodoListData patient = todoList.get(position);
        tv_centerTitle.setText(patient.name);
        if (patient.plans != null && !patient.plans.isEmpty()) {
            TodoPlan plan = patient.plans.get(0);
            web.loadUrl(String.format(FORM_URL, plan.link, plan.id, mUser.doctor_id));
        }
    }

    private void chooseAttachment() {
        new AlertDialog.Builder(this).setTitle("上传附件")
                .setItems(new String[]{"相机", "相册", "视频"}, (dialog, which) -> {
                    if (which == 0) {
                        TodoInfoWebViewActivityPermissionsDispatcher.openCameraWithCheck(this);
                    } else if (which == 1) {
                        TodoInfoWebViewActivityPermissionsDispatcher.chosePicWithCheck(this);
                    } else {
                        TodoInfoWebViewActivityPermissionsDispatcher.choseVideoWithCheck(this);
                    }
                })
                .setOnCancelListener(dialog -> deliver(null))
                .show();
    }

    void openCamera() {
        photo = new File(AppConfig.DB_PATH, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, photo));
        startActivityForResult(intent, REQ_CAMERA);
    }

    void chosePic() {
        MultiImageSelector.create().single().showCamera(false).start(this, REQ_PICTURE);
    }

    void choseVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, REQ_VIDEO);
    }

    void showNeverAskForCamera() {
        showToast("请到设置中打开相机和存储权限");
        deliver(null);
    }

    void showNeverAskTip() {
        showToast("请到设置中打开存储权限");
    }

    void OnPermissionDenied() {
        showToast("没有权限，无法上传附件");
        deliver(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CAMERA) {
                uri = Uri.fromFile(photo);
            } else if (requestCode == REQ_PICTURE && data != null) {
                uri = Uri.fromFile(new File(data.getStringArrayListExtra("select_result").get(0)));
            } else if (data != null) {
                uri = data.getData();
            }
        }
        deliver(uri);
    }

    private void deliver(Uri uri) {
        if (pendingUpload != null) {
            pendingUpload.onReceiveValue(uri == null ? null : new Uri[]{uri});
            pendingUpload = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TodoInfoWebViewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
