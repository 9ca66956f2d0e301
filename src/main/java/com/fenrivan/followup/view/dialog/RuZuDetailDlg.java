/*
 * Shows the current doctor's enrollment QR code in a full-screen, slightly translucent dialog.
 * onCreate sets up the views, shows a progress indicator and starts LoadDataTask. That task asks
 * DoctorInfoService for the code's URL for the current doctor and team. Its onPostExecute closes
 * the progress and loads the image into iv_qrcode, or shows a failure toast. Tapping the cancel
 * text or the code, or flinging downward, dismisses the dialog.
 */
package com.fenrivan.followup.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.OrCodeUrlInfo4Json;
import com.fenrivan.followup.service.DoctorInfoService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.DownloadUtil;

/**
 * 功能描述：入组二维码弹窗
 */
public class RuZuDetailDlg extends Dialog {
    public Activity context;
    private MyApplication mApp;
    public TextView tv_cancel;
    public ImageView iv_qrcode;
    private GestureDetector mGestureDetector;

    public RuZuDetailDlg(Activity context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        setOwnerActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局文件
        setContentView(R.layout.activity_doctor_detail_info);
        //设置透明度
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // An alpha of 0.9 makes the whole window 90% opaque.
        lp.alpha = 0.9f;
        window.setAttributes(lp);
        mApp = (MyApplication) context.getApplication();
        initView();
        // The progress is shown before the task starts, so dismissProgress in onPostExecute closes
        // it on both success and failure.
        DialogUtil.showProgress(context);
        new LoadDataTask().execute();

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX,
                                   float velocityY) {
                // Raw Y grows downward, so Y is positive for a downward fling. Example: a fling
                // from y 300 to y 560 with 50 px of sideways drift gives 260 > 200 and 50 < 200,
                // so the dialog closes. The same fling with 250 px of drift does not close it.
                float Y = moveEvent.getRawY() - downEvent.getRawY();
                // 从上到下滑动才关闭弹窗
                if (Y > 200 && Math.abs(downEvent.getRawX() - moveEvent.getRawX()) < 200)
                {
                    RuZuDetailDlg.this.dismiss();
                    return true;
                }

                return super.onFling(downEvent, moveEvent, velocityX, velocityY);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each touch the dialog receives is fed to the detector so it can see a full
        // down-and-fling sequence. Its result is ignored and default handling still runs.
        mGestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    /**
     * 功能描述：初始化方法
     */
    public void initView() {
        // 注册取消按钮
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        // 事件区域
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RuZuDetailDlg.this.dismiss();
            }
        });

        iv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RuZuDetailDlg.this.dismiss();
            }
        });
    }

    /**
     * 加载二维码地址的异步任务
     */
    public class LoadDataTask extends AsyncTask<Void, Void, Void> {
        OrCodeUrlInfo4Json r4j;

        @Override
        protected void onCancelled() {
        }

        @Override
        protected Void doInBackground(Void... p) {
            if (isCancelled())
                return null;
            try {// 调用接口
                // The current team id is sent as it stands, with no "0" fallback.
                r4j = DoctorInfoService.getInstance().getOrCodeUrl(mApp.getCurrDoctorICare().doctor_id, mApp.getCurrentTeamId());
            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception becomes a failed result, and onPostExecute then shows a fixed
                // failure toast rather than this message.
                r4j = new OrCodeUrlInfo4Json(false,"调用接口异常！" + ex.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // 关闭进度条
            DialogUtil.dismissProgress();
            if (r4j.success) {
                // icon_erweima is passed for every fallback image argument of loadImage.
                DownloadUtil.loadImage(iv_qrcode, r4j.data.QrCodeUrl, R.drawable.icon_erweima, R.drawable.icon_erweima,
                        R.drawable.icon_erweima);
            } else {
                DialogUtil.showToasMsg(context,"请求数据失败");
            }
            super.onPostExecute(result);
        }
    }
}
