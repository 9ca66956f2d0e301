package com.fenrivan.followup.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fenrivan.base.BaseActivity;

/**
 * 录制视频: 交给系统相机录像 (限 20M)，录好的视频以 Uri (getData) 返回给调用者；取消或无法录像时返回 RESULT_CANCELED
 */
public class VideoActivity extends BaseActivity {
    private static final int REQUEST_CODE_RECORD = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20L * 1024 * 1024);
        try {
            startActivityForResult(intent, REQUEST_CODE_RECORD);
        } catch (ActivityNotFoundException e) {
            showToast("没有可用的相机，无法录制视频");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            setResult(RESULT_OK, new Intent().setData(data.getData()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
