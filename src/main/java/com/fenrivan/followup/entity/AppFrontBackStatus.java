package com.fenrivan.followup.entity;

// 前后台状态  是否在前台 true 在前台  false 在后台
public class AppFrontBackStatus {
    /**
     * Flag for whether the app is in the foreground: true means foreground, false means
     * background.
     */
    public boolean isFrontStatus ;

    public AppFrontBackStatus(boolean isFrontStatus) {
        this.isFrontStatus = isFrontStatus;
    }


}
