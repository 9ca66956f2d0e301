/*
 * Settings screen that links to the sub-settings pages and handles logout, the free-message
 * switch, the default home page switch and update checks. Each server call runs on its own worker
 * thread. The shared progress dialog is shown before the call and dismissed at its end, and widget
 * changes are posted back with runOnUiThread. Both toggles change state when tapped, before their
 * request runs, so a failed request flips the toggle back rather than setting it. The free-message
 * state is loaded from the server on start, while the default home page state is read from local
 * SPUtils storage.
 */
package com.fenrivan.followup.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.MessageSettingRes4Json;
import com.fenrivan.followup.entity.Version;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.service.PrefManager;
import com.fenrivan.followup.service.UserService;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.PhoneUtil;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.view.user.AboutActivity;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

/**
 * 设置Activity
 *
 */
public class SetingActivity extends BaseActivity {

    /**
     * Free-message switch; checked corresponds to on_flag "1" on the server.
     */
    private ToggleButton mToglBtn;

    /**
     * Written by the worker in QueryServiceStatus and read in the runnable it posts to the UI
     * thread; stays false when the query throws or returns no success.
     */
    private boolean isFreeMessage;

    /**
     * Latest result of UserService.findVersion, read later by the UI runnable and by the update
     * dialog callback.
     */
    private Version version;

    /**
     * Default home page switch; checked is sent as "0" and stored as isDefaultCsm true.
     */
    private ToggleButton tbDefaultSf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seting);
        setTitle("设置");
        QueryServiceStatus(); // 查询当前防治是否包含咨询服务

        findViewById(R.id.ll_outCall_Timer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetingActivity.this, NewOutCallTimerActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_Mobile_Setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetingActivity.this, TelCounselingActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_photo_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetingActivity.this, PhotoTextSettingActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.ll_upd_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(SetingActivity.this, UpdatePwdActivity.class);
                startActivity(newIntent);
            }
        });

        findViewById(R.id.ll_new_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetingActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status change and the push unregister read the doctor id at call time, so
                // they must come before the doctor is cleared below; both finish asynchronously
                // and logout does not wait for them.
                changeStatus("0");
                registerJPushDeviceId(getMyApplication().getCurrDoctorICare().doctor_id, "");

                getMyApplication().setUserICareAndHosUser(null);
                getMyApplication().setDoctorICareAndHosUser(null);
                PrefManager.clear(SetingActivity.this);
                SPUtils.clear(SetingActivity.this);
                exitApp();

            }
        });

        findViewById(R.id.ll_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckVersion();

            }
        });

        // Assigned after QueryServiceStatus has started, which works because that query's result
        // is posted with runOnUiThread and can only run after this onCreate returns on the main
        // thread.
        mToglBtn = (ToggleButton) findViewById(R.id.mTogBtn);
        mToglBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click listener runs, the toggle already shows its new state, so
                // switching on sends "1" and switching off sends "0".
                if (mToglBtn.isChecked()) {
                    SettingService("1");
                } else {
                    SettingService("0");
                }
            }
        });

        //默认首页设置
        tbDefaultSf = (ToggleButton) findViewById(R.id.tb_default_sf);
        tbDefaultSf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mapping is inverted here: checked sends "0", unchecked sends "1".
                if (tbDefaultSf.isChecked()) {
                    setDefaultSf("0");
                } else {
                    setDefaultSf("1");
                }
            }
        });

        //初始化默认状态
        boolean isDefaultCsm = (boolean) SPUtils.get(this, "isDefaultCsm", false);
        // The starting state is the flag that setDefaultSf stores on success, and false if it was
        // never stored.
        tbDefaultSf.setChecked(isDefaultCsm);
    }

    //设置默认跳转页
    private void setDefaultSf(final String status) {
        // On success the local isDefaultCsm flag is set to match the sent status ("0" stores
        // true). On failure the toggle is flipped back on the UI thread. The progress dialog is
        // dismissed after either result.
        final Map<String, String> map = new HashMap<>();
        map.put("doctorId", getCurrDoctorICare().doctor_id);
        map.put("ifCsmPageDefaulted", status);
        DialogUtil.showProgress(this);
        final Thread thread = new Thread() {
            BaseBeanMy bbm = null;

            public void run() {
                // Looper.prepare and Looper.loop give this worker thread a message loop so calls
                // that need one, such as toasts, can run on it. The loop is told to quit once the
                // work ends, so the thread then finishes.
                Looper.prepare();
                bbm = MessageService.getInstance().setDefaultSf(map);
                if (bbm.success) {
                    if (status.equals("0")) {
                        SPUtils.put(SetingActivity.this, "isDefaultCsm", true);
                    } else {
                        SPUtils.put(SetingActivity.this, "isDefaultCsm", false);
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tbDefaultSf.setChecked(!tbDefaultSf.isChecked());
                        }
                    });
                }
                DialogUtil.dismissProgress();
                Looper.myLooper().quit();
                Looper.loop();
            }
        };
        thread.start();

    }

    /**
     * Sets an empty push alias on the calling thread, then sends the user id and device id to the
     * server on a new thread; logout passes an empty device id.
     */
    private void registerJPushDeviceId(final String userId, final String deviceId) {
        JPushInterface.setAlias(getApplicationContext(), "", null);
        Thread thread = new Thread() {
            @Override
            public void run() {
                UserService userService = UserService.getInstance();
                userService.registerJpush(userId, deviceId);
            }
        };

        thread.start();
    }

    /**
     * 查询免费治疗状态
     */
    private void QueryServiceStatus() {
        DialogUtil.showProgress(SetingActivity.this);

        // Any exception from the request or from reading the response shows a toast and leaves
        // isFreeMessage unchanged. The toggle update and progress dismissal come after the catch,
        // so they still run.
        new Thread() {
            MessageSettingRes4Json ms4j = null;

            public void run() {
                Looper.prepare();
                try {
                    ms4j = MessageService.getInstance().GetMessageSetting(getCurrDoctorICare().doctor_id);
                    if (ms4j.success) {
                        // Only on_flag "1" counts as on; any other value sets the flag false.
                        if (ms4j.data.on_flag.equals("1")) {
                            isFreeMessage = true;
                        } else {
                            isFreeMessage = false;
                        }
                    }
                } catch (Exception e) {
                    showToastMsg("服务器返回的数据异常！");
                    e.printStackTrace();
                }

                // Runs whether or not the query succeeded, so the toggle ends up matching
                // isFreeMessage.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mToglBtn.setChecked(isFreeMessage);
                    }
                });
                DialogUtil.dismissProgress();
                Looper.myLooper().quit();
                Looper.loop();
            }

        }.start();

    }

    /**
     * 设置免费服务
     */
    private void SettingService(final String onFlag) {
        DialogUtil.showProgress(SetingActivity.this);

        // Sends the requested flag. isFreeMessage is not updated here, and on failure the toggle
        // is flipped back to its state before the tap.
        new Thread() {
            MessageSettingRes4Json ms4j = null;

            public void run() {
                Looper.prepare();
                ms4j = MessageService.getInstance().GetMessageSetting(onFlag, getCurrDoctorICare().doctor_id);

                if (!ms4j.success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mToglBtn.setChecked(!mToglBtn.isChecked());
                        }
                    });
                }

                DialogUtil.dismissProgress();
                Looper.myLooper().quit();
                Looper.loop();
            }
        }.start();
    }

    /**
     * 查询版本
     */
    public void CheckVersion() {
        Thread t = new Thread() {
            @Override
            public void run() {
                version = UserService.findVersion();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String currVersion = PhoneUtil.getVersionName(SetingActivity.this);
                        if (version.success && !version.data.version.equals(currVersion)) {
                            DialogUtil.showAlertYesOrNoOnUIThread(SetingActivity.this,
                                    "发现新的版本，建议更新",
                                    new Callback() {
                                        @Override
                                        public void onCallback(Object values) {
                                            boolean ret = (boolean) values;
                                            if (ret) {
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                intent.setData(Uri
                                                        .parse(version.data.download_url));
                                                startActivity(intent);
                                            }
                                        }
                                    });
                        } else {
                            // getVersion returns null on failure, which string concatenation shows
                            // as the text null.
                            showToast("已经是最新版本" + getVersion() + "，无需更新");
                        }
                    }
                });
            }
        };
        t.start();
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getVersion() {
        // Reads this package's versionName through PackageManager; any exception is printed and
        // null is returned.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void changeStatus(String status) {
        // Fire-and-forget: success and failure are only logged, and nothing retries or waits for
        // the result.
        ZzkService.getInstance().changeLoginStatus(getCurrDoctorICare().doctor_id, status)
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult httpResult) {
                        if (httpResult.isSuccess()) {
                            LogUtils.i("改变医生状态成功");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.i("改变医生状态失败");
                    }
                });
    }
}
