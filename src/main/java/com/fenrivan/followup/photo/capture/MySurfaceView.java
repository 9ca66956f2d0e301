package com.fenrivan.followup.photo.capture;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenrivan.followup.util.LogUtils;

import java.io.IOException;

/**
 * 相机预览：画面可用时开始预览，竖屏显示
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;

    public MySurfaceView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            LogUtils.e("camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                LogUtils.e("camera stop: " + e.getMessage());
            }
        }
    }
}
