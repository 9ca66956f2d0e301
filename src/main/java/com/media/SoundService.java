/*
 * A bound service that plays one notification sound at a time through a single MediaPlayer.
 * Clients get a SoundBinder from onBind and call play, playOnce or stopPlayer on it, and each
 * forwards to the service's private method. A resource id of 0 selects the system's default
 * notification sound. play keeps repeating the sound, while playOnce plays it a single time.
 */
package com.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.fenrivan.followup.util.LogUtils;

public class SoundService extends Service {
    /**
     * The current player; each play call replaces it, and stop releases and clears it.
     */
    private MediaPlayer mPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, but all of them forward to this same service instance.
        return new SoundBinder();
    }

    public class SoundBinder extends Binder {
        public void play(int soundResId) {
            SoundService.this.play(soundResId);
        }
        public void playOnce(int soundResId){
            SoundService.this.playOnce(soundResId);
        }

        public void stopPlayer(){
            SoundService.this.stop();
        }
    }

    /**
     * 循环播放
     * @param soundResId 资源id，为0时播放系统默认提示音
     */
    private void play(int soundResId) {
        try {
            if (soundResId != 0) {
                mPlayer = MediaPlayer.create(this, soundResId);
            } else {
                mPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
            }
            // The sound plays once first; when it ends, this listener restarts it and turns
            // looping on, so from then on it repeats until stop is called.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mPlayer.start();
                    mPlayer.setLooping(true);
                }
            });
            mPlayer.start();
        } catch (Exception e) {
            // MediaPlayer.create returns null when the sound can't be prepared, so the next call
            // throws and the player is cleared here.
            mPlayer = null;
            LogUtils.e("SoundService --- play()出现异常！");
        }
    }

    /**
     * 默认播放一次，
     * @param soundResId 资源id，为0时播放系统默认提示音
     */
    private void playOnce(int soundResId) {
        // SoundUtil calls stopPlayer before this, so the previous player is released before
        // mPlayer is replaced.
        try {
            if (soundResId != 0) {
                mPlayer = MediaPlayer.create(this, soundResId);
            } else {
                mPlayer = MediaPlayer.create(this, getSystemDefultRingtoneUri());
            }
            mPlayer.start();
        } catch (Exception e) {
            mPlayer = null;
            LogUtils.e("SoundService --- play()出现异常！");
        }
    }

    private void stop() {
        if(mPlayer != null){
            mPlayer.stop();
            mPlayer.release();
            // Clearing the field makes a second stop call do nothing.
            mPlayer = null;
        }
    }

    /**
     * 取得系统默认通知提示音Uri
     *
     * @return Uri
     */
    private Uri getSystemDefultRingtoneUri() {
        // Reads the current default notification sound, not the ringtone.
        return RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(),
                RingtoneManager.TYPE_NOTIFICATION);
    }
}
