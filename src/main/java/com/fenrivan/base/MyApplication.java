package com.fenrivan.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalnotro.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.fenrivan.followup.api.UserApi;
import com.fenrivan.followup.entity.MessageSettingRes4Json;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.entity.user.DoctorInfoNew;
import com.fenrivan.followup.service.MessageService;
import com.fenrivan.followup.entity.user.UserInfo;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.SPUtils;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Holds the session: the logged-in doctor or user and the team acted for, and the open
 * activities so that the app can be closed as a whole.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    private DoctorInfo currDoctor;
    private UserInfo currUser;
    private String currentTeamId;
    private String currentTeamName;
    private final List<Activity> activities = new ArrayList<>();
    /**
     * 通话界面: isHideShow while the call is minimised to the floating window, isToBack after Home
     * was pressed during a call
     */
    public boolean isHideShow;
    public boolean isToBack;
    /**
     * 电话咨询开关 as last set on the phone-consult screen (saved under "isFirstRun")
     */
    private boolean isFirstRun;
    /** 群发选中的患者: [0] 用户 id，[1] 手机号 */
    private List<ArrayList<String>> checkedPatientData;
    private volatile boolean isFreeMessage;
    private String doctorAvatarUrl;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        NetStateReceiver.registerNetworkStateReceiver(this);
    }

    public DoctorInfo getCurrDoctorICare() {
        return currDoctor;
    }

    public void setDoctorICareAndHosUser(DoctorInfo doctor) {
        this.currDoctor = doctor;
        this.doctorAvatarUrl = null;
    }

    public UserInfo getCurrUserICare() {
        return currUser;
    }

    public void setUserICareAndHosUser(UserInfo user) {
        this.currUser = user;
    }

    public String getCurrentTeamId() {
        return currentTeamId;
    }

    public void setCurrentTeamId(String teamId) {
        this.currentTeamId = teamId;
    }

    public void setCurrentTeamName(String teamName) {
        this.currentTeamName = teamName;
    }

    public List<ArrayList<String>> getCheckedPatientData() {
        return checkedPatientData;
    }

    public void setCheckedPatientData(List<ArrayList<String>> checkedPatientData) {
        this.checkedPatientData = checkedPatientData;
    }

    public void setCheckedPatientDataNull() {
        this.checkedPatientData = null;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every activity that was opened.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }


    public boolean getIsFirstRun() {
        return isFirstRun;
    }

    public void setIsFirstRun(boolean isFirstRun) {
        this.isFirstRun = isFirstRun;
        SPUtils.put(this, "isFirstRun", isFirstRun);
    }

    /**
     * 通话最小化后的悬浮窗: a tap brings the call screen back and hides the window
     */
    public FloatWindow.B getFloatWindowBuilder() {
        TextView view = new TextView(this);
        view.setText("返回通话");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(com.fenrivan.followup.R.color.white));
        view.setBackgroundColor(getResources().getColor(com.fenrivan.followup.R.color.tophead));
        int size = DensityUtils.dp2px(this, 72);
        view.setWidth(size);
        view.setHeight(size);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatWindow.get().hide();
                isHideShow = false;
                Intent intent = new Intent().setClassName(MyApplication.this, "com.fenrivan.followup.view.ilive.ILiveActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });
        return FloatWindow.with(this).setView(view);
    }

    /**
     * 读取保存的电话咨询开关, and 当前医生的免费留言设置（findReplySetting 的 on_flag 为 "1" 即开启），结果由 getIsFreeMessage
     * 给出。请求在工作线程里进行，这里最多等 3 秒；失败时保留上次的值。
     */
    public void init(Context context) {
        isFirstRun = (Boolean) SPUtils.get(context, "isFirstRun", false);
        final DoctorInfo doctor = currDoctor;
        if (doctor == null) {
            return;
        }
        Thread query = new Thread(new Runnable() {
            @Override
            public void run() {
                MessageSettingRes4Json setting = MessageService.getInstance().GetMessageSetting(doctor.doctor_id);
                if (setting.success && setting.data != null) {
                    isFreeMessage = "1".equals(setting.data.on_flag);
                }
            }
        });
        query.start();
        try {
            query.join(3000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean getIsFreeMessage() {
        return isFreeMessage;
    }

    /**
     * 当前医生的头像地址；还没取到时在后台向医生资料接口取一次，这次返回 null
     */
    public String getDoctorAvatarUrl() {
        if (doctorAvatarUrl == null && currDoctor != null) {
            UserApi.getIns().getDoctorInfo(currDoctor.doctor_id).subscribe(new Action1<DoctorInfoNew>() {
                @Override
                public void call(DoctorInfoNew info) {
                    doctorAvatarUrl = info.doctorAvatarUrl;
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                }
            });
        }
        return doctorAvatarUrl;
    }
}
