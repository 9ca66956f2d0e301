package com.fenrivan.followup.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenrivan.followup.view.Callback;

/**
 * 进度框与提示
 */
public class DialogUtil {
    private static ProgressDialog progressDialog;

    public static void showProgress(Context context) {
        showProgress(context, "请稍候...");
    }

    public static void showProgress(final Context context, final String message) {
        // 也从工作线程调用（AsyncTask.doInBackground）：转到主线程，排在任务结果之前
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showProgress(context, message);
                }
            });
            return;
        }
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the activity that showed it is already gone
                }
            }
            progressDialog = null;
        }
    }

    public static void showToasMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * the toast from any thread
     */
    public static void showToasMsgAsyn(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToasMsg(activity, msg);
            }
        });
    }

    /**
     * 无网络提示
     */
    public static void showMyToast(Context context) {
        Toast.makeText(context, "网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
    }

    /**
     * 在界面线程弹出确认框，回调得到 true（确定）或 false（取消）
     */
    public static void showAlertYesOrNoOnUIThread(final Activity activity, final String message, final Callback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", (dialog, which) -> callback.onCallback(true))
                        .setNegativeButton("取消", (dialog, which) -> callback.onCallback(false))
                        .show();
            }
        });
    }
}
