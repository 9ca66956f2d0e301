package com.fenrivan.followup.photo.capture;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * 播放 "videoPath"（本地文件或网址）的视频，带播放控制条，放完停在最后
 */
public class VideoPlayerActivity extends Activity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        String path = getIntent().getStringExtra("videoPath");
        if (path == null || path.isEmpty()) {
            Toast.makeText(this, "视频地址为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener((mp, what, extra) -> {
            Toast.makeText(this, "视频无法播放", Toast.LENGTH_SHORT).show();
            return true;
        });
        videoView.setVideoURI(path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path)));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
