package com.fenrivan.followup.view;

import android.os.Bundle;

/**
 * 浏览 "reportURL" 指向的页面（关于、说明等）
 */
public class CommonBrowserActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getIntent().getStringExtra("reportURL"));
        super.onCreate(savedInstanceState);
    }
}
