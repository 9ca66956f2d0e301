/*
 * About screen that shows the installed version name. When its disclaimer row is tapped, it opens
 * the bundled about.html asset in CommonBrowserActivity, passed under the reportURL extra.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.util.PhoneUtil;

/**
 * 关于本系统 Activity
 *
 */
public class SettingAboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seting_about);
        setTitle("关于");
        findViewById(R.id.ll_mzsm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingAboutActivity.this, CommonBrowserActivity.class);
                intent.putExtra("reportURL", "file:///android_asset/about.html");
                startActivity(intent);
            }
        });
        // The version shown is the name read through PhoneUtil when the screen is created.
        String appVersionName = PhoneUtil.getVersionName(this);
        ((TextView)findViewById(R.id.tv_version_name)).setText(appVersionName);
    }
}
