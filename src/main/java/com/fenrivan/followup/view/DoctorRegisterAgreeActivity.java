/*
 * Shows the registration agreement by loading a bundled HTML asset into a WebView.
 */
package com.fenrivan.followup.view;

import android.os.Bundle;
import android.webkit.WebView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;

/**
 * <p>
 * 注册协议
 * </p>
 * 
 */
public class DoctorRegisterAgreeActivity extends BaseActivity {

	/**
	 * 显示协议
	 * */
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_agreement);
		setTitle("注册协议");
		
		tv_leftTitle.setText("注册");
		
		mWebView = (WebView) findViewById(R.id.web_agreement);
		
		String url = "file:///android_asset/register.html";
		
		mWebView.loadUrl(url);
	}
}
