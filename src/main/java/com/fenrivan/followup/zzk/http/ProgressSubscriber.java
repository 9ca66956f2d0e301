package com.fenrivan.followup.zzk.http;

import android.content.Context;
import android.widget.Toast;

import com.fenrivan.followup.util.DialogUtil;

import rx.Subscriber;

/**
 * Shows the progress dialog while the request runs and hands the answer to onSuccess; an error
 * is shown as a toast.
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> {
    protected Context mContext;

    public ProgressSubscriber(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStart() {
        DialogUtil.showProgress(mContext);
    }

    @Override
    public void onCompleted() {
        DialogUtil.dismissProgress();
    }

    @Override
    public void onError(Throwable e) {
        DialogUtil.dismissProgress();
        e.printStackTrace();
        String msg = e.getMessage();
        Toast.makeText(mContext, msg == null || msg.isEmpty() ? "请求服务器异常" : msg, Toast.LENGTH_SHORT).show();
        onFailed(e);
    }

    /** 请求失败（提示之后），子类可撤回界面上的改动 */
    public void onFailed(Throwable t) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    public abstract void onSuccess(T t);
}
