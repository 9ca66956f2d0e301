/*
 * Plays a video streamed from the "onlineurl" extra on a SurfaceView, with play, pause and
 * one-second seek controls. Each time the surface is created a new MediaPlayer is built and
 * prepared asynchronously. onPrepared starts playback and a Handler loop that refreshes the time
 * labels and progress bar every updateInterval milliseconds. The prepared flag is the shared gate:
 * the play, pause and seek calls do nothing until it is true, and it is reset when the player is
 * rebuilt or released. Destroying the surface or pressing back stops the loop and releases the
 * player; completion rewinds to the start and shows the play button again.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrivan.followup.R;

import java.io.IOException;
import java.sql.Time;

public class SurfaceViewVedio extends Activity implements
		SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {
	/**
	 * 视频显示区域的holder
	 */
	private SurfaceHolder hold = null;
	/**
	 * 视频文件控件视图
	 */
	private SurfaceView mPreview = null;
	/**
	 * 播放器
	 */
	private MediaPlayer mp = null;
	/**
	 * True only between onPrepared and the next rebuild or release of the player.
	 */
	private boolean prepared = false;
	/**
	 * 进度条
	 */
	private ProgressBar progressbar = null;
	/**
	 * 开始播放按钮
	 */
	private ImageView btnplay = null;
	/**
	 * 时间
	 */
	private TextView text1 = null;
	/**
	 * text1 shows elapsed time and text2 the total, both as mm:ss.
	 */
	private TextView text2 = null;
	private ImageView btnPAUSED = null;
	private ImageView btnaddgo = null;
	private ImageView btnaddback = null;
	public String currentFilePath;
	public String onlineurl;
	/**
	 * 计时器
	 */
	private Handler timerHandler = new Handler();
	private HandlerInvocation handlerInvocation = new HandlerInvocation();
	/**
	 * Milliseconds between progress refreshes.
	 */
	private final int updateInterval = 500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		currentFilePath = getIntent().getStringExtra("filepath");
		onlineurl = getIntent().getStringExtra("onlineurl");
		Log.d("msg", onlineurl);
		mPreview = (SurfaceView) findViewById(R.id.surface);
		hold = mPreview.getHolder();

		hold.addCallback(this);

		btnplay = (ImageView) findViewById(R.id.butcnplay);
		btnPAUSED = (ImageView) findViewById(R.id.butcnpause);
		text1 = (TextView) findViewById(R.id.textv1);
		text2 = (TextView) findViewById(R.id.textv2);

		btnaddgo = (ImageView) findViewById(R.id.addgo);
		btnaddback = (ImageView) findViewById(R.id.addback);
		progressbar = (ProgressBar) findViewById(R.id.progress_horizontal);

		btnPAUSED.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				mediaPlayerPause();

				// The buttons swap even when the player was not yet prepared and the pause call
				// did nothing.
				btnplay.setVisibility(View.VISIBLE);
				btnPAUSED.setVisibility(View.GONE);

			}
		});
		// 播放按钮的监听
		btnplay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				try {
					btnplay.setVisibility(View.GONE);
					btnPAUSED.setVisibility(View.VISIBLE);
					mediaPlayerPlay();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

			}
		});
		btnaddgo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addgo();

			}
		});
		btnaddback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				addback();

			}
		});

	}

	/**
	 * java.sql.Time formats milliseconds as hh:mm:ss in the local time zone; characters 3 to 8
	 * keep mm:ss and drop the hour field. For 75000 ms the minutes and seconds read 01:15.
	 */
	private void displayProgress() {
		Time current = new Time(mp.getCurrentPosition());
		Time total = new Time(mp.getDuration());
		text1.setText(current.toString().substring(3, 8));
		text2.setText(total.toString().substring(3, 8));

		int position = 0;
		// Scales the position to the bar's max: with max 100, position 30000 and duration 120000
		// this gives 25. The check skips the division while the duration is zero or unknown,
		// leaving the bar at 0.
		if (mp.getDuration() > 0) {
			long pos = progressbar.getMax() * mp.getCurrentPosition()
					/ mp.getDuration();
			position = (int) pos;
		}
		progressbar.setProgress(position);
	}

	// 实现播放界面的几个方法

	private void mediaPlayerPause() {
		if (!prepared) {
			return;
		}
		mp.pause();

	}

	private void addgo() {
		if (!prepared) {
			return;
		}
		// Steps forward 1000 ms, clamped at the duration: at 9500 of 10000 it seeks to 10000.
		int addgo = mp.getCurrentPosition() + 1 * 1000;
		if (addgo > mp.getDuration()) {
			addgo = mp.getDuration();
		} else {

			addgo = mp.getCurrentPosition() + 1 * 1000;

		}

		mp.seekTo(addgo);
		return;

	}

	private void addback() {
		if (!prepared) {
			return;
		}
		// Steps back 1000 ms, clamped at 0: at 400 it seeks to 0.
		int addback = mp.getCurrentPosition() - 1 * 1000;
		if (addback < 0) {
			addback = 0;
		} else {

			addback = mp.getCurrentPosition() - 1 * 1000;

		}
		mp.seekTo(addback);
		return;

	}

	/**
	 * Runs from the completion listener; it rewinds and resets the buttons but does not restart
	 * playback.
	 */
	private void mediaPlayerStop() {
		mp.seekTo(0);

		btnplay.setVisibility(View.VISIBLE);
		btnPAUSED.setVisibility(View.GONE);

		return;
	}

	private void mediaPlayerPlay() {
		if (!prepared) {
			return;
		}

		// Seeks to the current position before start, so playback resumes where it was paused.
		int seekPos = mp.getCurrentPosition();
		mp.seekTo(seekPos);
		mp.start();

	}

	/**
	 * Stores initialization of MediaPlayer.
	 */
	private void mediaPlayerInitialise(String filepath, SurfaceHolder holder) {

		// A new player is created each time the surface is created. The player is released when
		// the surface is destroyed or on the back key.
		prepared = false;
		mp = new MediaPlayer();
		mp.setOnPreparedListener(this); // 实现的接口
		try {

			mp.setDisplay(holder);
			mp.setDataSource(onlineurl);
			// prepareAsync returns at once. onPrepared fires when ready and starts playback.
			mp.prepareAsync();
			// The progress timer starts in onPrepared, only once preparation succeeds.

		} catch (IOException e) {
			e.printStackTrace();
		}

		mp.setOnCompletionListener(new MediaPlayerCompletionListener());
		return;
	}

	/**
	 * 在surfaceHold创建时触发
	 * 
	 * @param holder
	 *            :Surface实例
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder)
	 */
	public void surfaceCreated(SurfaceHolder holder) {

		mediaPlayerInitialise(currentFilePath, holder);
		return;
	}

	/**
	 * 在surfaceHold改变时触发
	 * 
	 * @param holder
	 *            :Surface实例
	 * @param format
	 *            :surface的格式
	 * @param width
	 *            :surface的宽度
	 * @param height
	 *            :surface的高度
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder,
	 *      int, int, int)
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		return;
	}

	/**
	 * 在surfaceHold销毁时触发
	 * 
	 * @see android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder)
	 */
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// Stops the progress loop before release so that run never reads a released player.
		timerHandler.removeCallbacks(handlerInvocation);
		prepared = false;
		if (mp != null) {
			mp.release();
			mp = null;
		}
		return;
	}

	/**
	 * 按键事件处理(监听回退键)
	 * 
	 * @param keyCode
	 *            :所按键的键值
	 * @param event
	 *            :触发事件类型
	 * @return :是否成功处理
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			timerHandler.removeCallbacks(handlerInvocation);
			// A player still preparing is not stopped, only released.
			if (prepared) {
				mp.stop();
			}
			mp.reset();
			mp.release();
		}
		// Returning super's result lets the back key still close the activity after the player is
		// released.
		return super.onKeyDown(keyCode, event);
	}

	public void onPrepared(MediaPlayer arg0) {
		mPreview.getBackground().setAlpha(0);// 播放后背景透明
		prepared = true;
		mp.start();
		// The first refresh comes one interval after playback starts.
		timerHandler.postDelayed(handlerInvocation, updateInterval);// 进度条
	}

	private class HandlerInvocation implements Runnable {

		public void run() {
			displayProgress();
			// Reposts itself, so updates keep going until removeCallbacks on back or surface destroy.
			timerHandler.postDelayed(handlerInvocation, updateInterval);

		}
	}

	/**
	 * 播放完成后的处理
	 * 
	 */
	private class MediaPlayerCompletionListener implements
			MediaPlayer.OnCompletionListener {

		/**
		 * 播放完毕后触发
		 * 
		 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
		 */
		public void onCompletion(MediaPlayer mp) {
			mediaPlayerStop();
		}

	}

}
