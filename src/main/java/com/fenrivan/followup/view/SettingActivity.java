/*
 * System settings screen with rows for changing the password, viewing the bundled about page,
 * checking for updates and exiting. Each row starts an activity directly, except the update check.
 * That check fetches the latest version on a worker thread and posts the comparison and the dialog
 * back to the UI thread. Exit clears the in-memory user and doctor and the PrefManager
 * preferences, then ends the process.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.Version;
import com.fenrivan.followup.service.PrefManager;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.PhoneUtil;

/**
 * 更改系统设置
 */
public class SettingActivity extends BaseActivity {

    /**
     * Result of the last update check, shared between the worker thread and the UI callbacks.
     */
    private Version version;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_setting_act);
        setTitle("设    置");
        //修改密码
        findViewById(R.id.ll_psw_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(UpdatePwdActivity.class);
            }
        });
        //声明
        findViewById(R.id.ll_declare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, CommonBrowserActivity.class);
                intent.putExtra("reportURL", "file:///android_asset/about.html");
                startActivity(intent);
            }
        });
        //检查更新
        findViewById(R.id.ll_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckVersion();
            }
        });
        //退出
        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication app = getMyApplication();
                app.setUserICareAndHosUser(null);
                app.setDoctorICareAndHosUser(null);
                PrefManager.clear(SettingActivity.this);
                // System.exit ends the whole process right after the clears, so later lifecycle
                // callbacks such as onDestroy are not run.
                System.exit(0);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the given activity class with no extras.
     */
    private void toActivity(Class<?> ActivityClass) {
        Intent intent = new Intent(this, ActivityClass);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 查询版本
     */
    public void CheckVersion() {
        // Any string difference between the server version and the installed version name triggers
        // the yes/no prompt, whichever is newer. A yes answer, delivered as a Boolean, opens
        // download_url with ACTION_VIEW.
        Thread t = new Thread() {
            @Override
            public void run() {
                version = UserService.findVersion();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String currVersion = PhoneUtil.getVersionName(SettingActivity.this);
                        if (version.success && !version.data.version.equals(currVersion)) {
                            DialogUtil.showAlertYesOrNoOnUIThread(SettingActivity.this,
                                    "发现新的版本，建议更新",
                                    new Callback() {
                                        @Override
                                        public void onCallback(Object values) {
                                            boolean ret = (boolean) values;
                                            if (ret) {
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                intent.setData(Uri.parse(version.data.download_url));
                                                startActivity(intent);
                                            }
                                        }
                                    });
                        } else {
                            // Also shown when the server response is not successful; this text
                            // does not include the installed version.
                            showToast("已经是最新版本，无需更新");
                        }
                    }
                });
            }
        };
        t.start();
    }


}
