package com.fenrivan.followup.entity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * 正在播放的语音：播放器、喇叭动画及其图标，flag 为 "doctor" 或 "user"（停止时换回对应的静止图标）
 */
public class VoicePlayItem {
    public MediaPlayer mediaPlayer;
    public AnimationDrawable animationDrawable;
    public ImageView iv_showimg;
    public String flag;
}
