/*
 * Shows the welcome layout for two seconds, then routes the user on. The first launch goes to
 * GuideActivity. Later launches go to MainActivity when a saved doctor is found and to
 * LoginActivity otherwise. The routing runs in a Handler callback posted from onCreate, and the
 * splash finishes itself after starting the next screen so back does not return to it.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.util.SPUtils;
import com.google.gson.Gson;

/**
 * 闪屏Activity
 */

public class SplashActivity extends BaseActivity {
    // 闪屏持续时间
    private final int SPLASH_DISPLAY_LENGTH = 2000;

    // 是否首次打开
    boolean isFirstIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = null;

                // Mode 0 is private mode; a missing key counts as a first launch.
                SharedPreferences preferences = getSharedPreferences("first_open", 0);
                isFirstIn = preferences.getBoolean("is_first_open", true);
                if (isFirstIn) {
                    mainIntent = new Intent();
                    mainIntent.setClass(SplashActivity.this, GuideActivity.class);
                    // The flag is cleared as soon as the guide is chosen, so the guide opens only
                    // on the first launch.
                    SharedPreferences.Editor editor = getSharedPreferences("first_open", 0).edit();
                    editor.putBoolean("is_first_open", false);
                    editor.apply();
                } else {
                    // 判断医生是否已经登陆过
                    String json = SPUtils.getString(SplashActivity.this, "doctor", "");
                    Gson gson = new Gson();
                    // An empty saved string makes Gson return null, which sends the user to login.
                    // A saved doctor has its default department set as the current team before the
                    // main screen opens.
                    DoctorInfo doctorInfo = gson.fromJson(json, DoctorInfo.class);
                    if (doctorInfo == null) {
                        mainIntent = new Intent(SplashActivity.this, LoginActivity.class);
                    } else {
                        MyApplication.getInstance().setCurrentTeamId(doctorInfo.default_dep_id);
                        MyApplication.getInstance().setDoctorICareAndHosUser(doctorInfo);
                        mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                    }
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
                startActivity(mainIntent);
                finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    public String initData(String routId) {
        // Returns the text after the first "=", so "id=42" gives "42". With no "=", indexOf
        // returns -1, so the whole string is returned.
        String id = routId.substring(routId.indexOf("=") + 1);
        return id;
    }
}
