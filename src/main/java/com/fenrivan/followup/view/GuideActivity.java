/*
 * Intro screen shown before login, made of ScrollLayout pages with a row of dot ImageViews in
 * ll_layout. ScrollLayout reports page changes through OnViewChange, which moves the highlighted
 * dot. The current dot is the disabled one. The start button and the three skip labels all open
 * LoginActivity and finish this screen.
 */
package com.fenrivan.followup.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivan.followup.R;

public class GuideActivity extends Activity implements OnViewChangeListener{
	private ScrollLayout mScrollLayout;
	private ImageView[] imageViews;
	private int currentItem;
	private LinearLayout pointLLayout;
	private int count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		init();
	}
	
	/**
	 * 初始化组件
	 */
	private void init() {
		mScrollLayout = (ScrollLayout) findViewById(R.id.ss_crollLayout);
		pointLLayout = (LinearLayout) findViewById(R.id.ll_layout);
		
		Button button = (Button) findViewById(R.id.start_btn);
		button.setOnClickListener(onClick);
		
		// The dots are indexed by page count, so ll_layout needs at least as many ImageView
		// children as there are pages.
		count = mScrollLayout.getChildCount();
		imageViews = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imageViews[i] = (ImageView) pointLLayout.getChildAt(i);
			imageViews[i].setEnabled(true);
			imageViews[i].setTag(i);
		}
		currentItem = 0;
		// The first page's dot is marked by disabling it, while every other dot stays enabled.
		imageViews[currentItem].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
		initSkip();
	}
	
	/**
	 * 跳过按钮
	 */
	private void initSkip() {
		TextView tv_skip1 = (TextView) findViewById(R.id.tv_skip1);
		tv_skip1.setOnClickListener(onClick);
		TextView tv_skip2 = (TextView) findViewById(R.id.tv_skip2);
		tv_skip2.setOnClickListener(onClick);
		TextView tv_skip3 = (TextView) findViewById(R.id.tv_skip3);
		tv_skip3.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_btn:
				startToLogin();
				break;
			case R.id.tv_skip1:
				startToLogin();
				break;
			case R.id.tv_skip2:
				startToLogin();
				break;
			case R.id.tv_skip3:
				startToLogin();
				break;
			}
		}
	};

	/**
	 * 页面切换至登录界面
	 */
	private void startToLogin(){
		// Forces a non-fullscreen window and hides the pager and dots before switching to login.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		mScrollLayout.setVisibility(View.GONE);
		pointLLayout.setVisibility(View.GONE);
		Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	public void OnViewChange(int view) {
		setCurrentPoint(view);
	}

	private void setCurrentPoint(int positon) {
		// Out-of-range or unchanged positions are ignored. With 3 pages, position 3 or -1 changes
		// nothing.
		if (positon < 0 || positon > count - 1 || currentItem == positon) {
			return;
		}
		// The old dot is re-enabled before the new one is disabled, so exactly one dot is disabled
		// at a time.
		imageViews[currentItem].setEnabled(true);
		imageViews[positon].setEnabled(false);
		currentItem = positon;
	}
}
