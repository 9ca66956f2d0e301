/*
 * A press-and-hold button that records audio while held. Pressing down starts a recorder writing
 * to the save path plus ".wav" and shows a centred animated dialog. Releasing stops the recorder
 * and reports the ".mp3" path and the length in whole seconds to the listener. The recording is
 * discarded instead if it is shorter than two seconds or the finger is released more than 150
 * pixels above the button. setSavePath must be called first, because touches are ignored while the
 * path is null.
 */
package com.media;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenrivan.followup.R;

import java.io.File;

/**
 * 语音录制按钮，先录制为.wav文件，停止后转为.mp3文件
 */
public class RecordButton2 extends Button {

    /**
     * Recordings shorter than this many milliseconds are deleted instead of being reported.
     */
    private static final int MIN_INTERVAL_TIME = 2000;//2s
    public AnimationDrawable animationDrawable;
    /**
     * Base path without an extension; ".wav" and ".mp3" are appended to build the recorder's two
     * file paths.
     */
    private String mFileName = null;

    private Dialog recordIndicator;
    private ImageView view;
    private OnFinishedRecordListener finishedListener;
    /**
     * Becomes true once the first recording starts, so every later start calls util.cleanFile(3)
     * before recording.
     */
    public boolean canClean = false;
    /**
     * Wall-clock time of the press, used on release to measure the recording length.
     */
    private long startTime;

    public RecordButton2(Context context) {
        super(context);
    }

    public RecordButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setSavePath(String path) {
        mFileName = path;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no save path the touch is left unconsumed, so no recording starts and the rest of
        // this gesture is not delivered here.
        if(mFileName == null){
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setText("松开结束");
                setTextColor(Color.GRAY);
                setBackgroundResource(R.drawable.bg_fillet_grey);
                initDialogAndStartRecord();//初始化dialog和录音开始
                break;
            case MotionEvent.ACTION_UP:
                float y = event.getY();
                setText("按住说话");
                setTextColor(Color.parseColor("#BCBCBC"));
                setBackgroundResource(R.drawable.bg_stroke_grey);
                // getY is measured from the button's top edge. A release at y = -200 cancels the
                // recording, while y = -100 or any point inside the button finishes it.
                if (0 - y > 150) {
                    cancelRecord();
                } else {
                    finishRecord();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecord();
                Toast.makeText(getContext(), "cancel", Toast.LENGTH_LONG).show();
                break;

        }
        return true;
    }

    private void initDialogAndStartRecord() {
        startTime = System.currentTimeMillis();
        recordIndicator = new Dialog(getContext(), R.style.like_toast_dialog_style);
        view = new ImageView(getContext());
        view.setImageResource(R.drawable.voice_record_anim);
        // The drawable from voice_record_anim is cast to AnimationDrawable so its frames can be
        // started and stopped along with the recording.
        animationDrawable = (AnimationDrawable) view.getDrawable();
        recordIndicator.setContentView(view, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
        // Any dismissal of the dialog also runs stopRecording through onDismiss.
        recordIndicator.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams params = recordIndicator.getWindow()
                .getAttributes();
        params.gravity = Gravity.CENTER;// 设置提示框的位置
        params.width = 250;
        params.height = 250;

        // The recorder is started before the dialog is shown.
        startRecording();//开始录音

        recordIndicator.show();
        animationDrawable.start();
    }

    private void finishRecord() {
        // finished record
        stopRecording();// 停止录音

        recordIndicator.dismiss();
        animationDrawable.stop();

        // Length is counted from the press, so a 3500 ms hold passes the check and is reported as
        // 3 seconds after integer division.
        long intervalTime = System.currentTimeMillis() - startTime;
        if (intervalTime < MIN_INTERVAL_TIME) {//不足两秒的丢弃
            Toast.makeText(getContext(), "时间太短！", Toast.LENGTH_SHORT).show();
            // A short recording has its .mp3 deleted and the listener is not called.
            File file = new File(mFileName + ".mp3");
            file.delete();
        } else {
            // The listener is optional; without it the finished .mp3 stays on disk unreported.
            if (finishedListener != null)
                finishedListener.onFinishedRecord(mFileName + ".mp3", (int) (intervalTime / 1000));
        }

    }

    private void cancelRecord() {
        stopRecording();
        // Dismissing the dialog triggers onDismiss, which calls stopRecording again on the same
        // util.
        recordIndicator.dismiss();
        // Cancelling deletes the .wav by name, and the listener is never called.
        File file = new File(mFileName + ".wav");
        file.delete();
    }

    /**
     * 录音对话框取消的监听
     */
    private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            stopRecording();
        }
    };

    // for record
    public AudioRecorder2Mp3Util util;

    private void startRecording() {
        // A new util is built for each recording from the same two paths, so each recording writes
        // over the previous one's files.
        util = new AudioRecorder2Mp3Util(mFileName + ".wav", mFileName + ".mp3");

        if (canClean)
            util.cleanFile(3);//start之前最好完全删除文件夹内所有文件

        util.startRecording();
        canClean = true;
    }

    private void stopRecording() {
        // finishRecord, cancelRecord and the dismiss listener all run this sequence on the util
        // created by the latest startRecording.
        util.stopRecordingAndConvertFile();
        util.cleanFile(1);//完成后，删除完成文件之外的文件
        util.close();
    }

    /**
     * 录音完成后的回调接口
     */

    public interface OnFinishedRecordListener {
        /**
         * 录音完成后的执行的回调
         *
         * @param audioPath，全路径
         * @param recordTime        录音时长（秒钟为单位）
         */
        public void onFinishedRecord(String audioPath, int recordTime);
    }

    /**
     * These native methods have no Java body, and nothing in this class calls them.
     */
    public native void convert(String path1, String path2);

    public native String getVersion();

}
