package com.fenrivan.followup.entity.statistics;

import java.io.Serializable;

/**
 * 完成率: 专题
 */
public class CompletionTopic implements Serializable {
    public String topicId;
    public String topicName;
    public String formType;
    public boolean isChecked;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getFormType() {
        return formType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
