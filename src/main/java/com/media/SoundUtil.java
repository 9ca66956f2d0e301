/*
 * A process-wide singleton that plays notification sounds by starting and binding SoundService.
 * init must be called with a Context before playback. The binder arrives asynchronously in
 * onServiceConnected, and until then every play call logs a warning and returns. Each play call
 * stops the previous sound first, so only one sound plays at a time.
 */
package com.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenrivan.followup.util.LogUtils;

/**
 *    播放提示音 单例模式
 */
public class SoundUtil {
    private static SoundUtil instance;
    /**
     * Null until the service connection completes. It stays set after a disconnect, because
     * onServiceDisconnected does nothing.
     */
    private SoundService.SoundBinder binder;

    public void init(Context context){
        Intent it = new Intent(context, SoundService.class);
        // Starting the service as well as binding it keeps it running even when no client is
        // bound.
        context.startService(it);
        context.bindService(it, mConn, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            SoundUtil.this.binder = (SoundService.SoundBinder) binder;
        }
    };

    
    private SoundUtil() {}

    public static SoundUtil getInstance() {
        if (instance == null) {
            // The lock is taken only while no instance exists, and the second null check stops two
            // threads from each creating one.
            synchronized (SoundUtil.class) {
                if (instance == null) {
                    instance = new SoundUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 播放默认的系统提示音
     */
    public void play() {//默认提示音
        // Resource id 0 makes the service loop the system default notification sound.
        play(0);
    }

    /**
     * 播放指定提示
     *
     * @param resId 提示音资源id
     */
    public void play(int resId) {
        if (binder == null) {
            LogUtils.w("请检查是否初始化");
            return;
        }
        binder.stopPlayer();
        binder.play(resId);
    }
    public void playOnce(int resId) {
        if (binder == null) {
            LogUtils.w("请检查是否初始化");
            return;
        }
        binder.stopPlayer();
        binder.playOnce(resId);
    }

    /**
     * 停止播放
     */
    public void stop(){
        // Before the service connects there is no binder, so this does nothing.
        if (binder != null) {
            binder.stopPlayer();
        }

    }

}
