package com.fenrivan.base;

import android.app.Activity;
import android.app.Application;

import com.dalnotro.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.entity.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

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
    /** 群发选中的患者: [0] 用户 id，[1] 手机号 */
    private List<ArrayList<String>> checkedPatientData;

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
}
