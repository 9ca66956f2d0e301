package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 统计: 专题
 */
public class BottomTopic implements Serializable {
    public String topicId;
    public String topicName;
    public boolean isChecked;

    public BottomTopic(String topicId, String topicName) {
        this.topicId = topicId;
        this.topicName = topicName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
