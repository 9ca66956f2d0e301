package com.fenrivan.followup.photo.capture;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;

import com.fenrivan.followup.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Starts recording as soon as it is started, and deletes that recording when it stops.
 */
public class RecordService extends Service {
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    private MediaRecorder mRecorder01;
    private Camera mCamera01;
    private String path;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stop_camera();
        // stop_camera relocks the camera before it is released here.
        mCamera01.stopPreview();
        mCamera01.release();
        mCamera01 = null;
    }
 
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Every start command begins a new recording on the same camera.
        init_camera();
    }

    private void init_camera() {
        if (mCamera01 == null) {
            mCamera01 = Camera.open();
        }
        mCamera01.stopPreview();
        // Preview is stopped and the camera is unlocked before the recorder takes it over.
        mCamera01.unlock();
        mRecorder01 = new MediaRecorder();
        mRecorder01.setCamera(mCamera01);
        mRecorder01.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // The sources must be set before setProfile, and the output file after it.
        mRecorder01.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

        // 设置视频格式及其它设置
        // 设置视频文件输出的路径
        mRecorder01.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH));
        // getOutputMediaFile returns null when the DCIM/Camera folder cannot be created.
        path = getOutputMediaFile(MEDIA_TYPE_VIDEO).toString();
        mRecorder01.setOutputFile(path);

        try {
            // 准备录像
            mRecorder01.prepare();
            try {
                // 开始录像
                mRecorder01.start();
            } catch (Exception e) {
                // If start fails the service stops itself, and onDestroy then runs the cleanup.
                stopSelf();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    private void stop_camera() {
        // The file is deleted before recording stops, so the recording is never kept.
        FileUtils.delFile(path);
        if (mRecorder01 != null) {
            // 停止录像
            try {
                // stop throws if nothing was recorded; the catch still releases the recorder and
                // relocks the camera.
                mRecorder01.stop();
                mRecorder01.reset();
                mRecorder01.release();
                mRecorder01 = null;
                mCamera01.lock();
            } catch (Exception e) {
                mRecorder01.reset();
                mRecorder01.release();
                mRecorder01 = null;
                mCamera01.lock();
            }
        }
        stopSelf();
    }

    /**
     * Create a File for saving an image or video
     * */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID_" + timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }
}
