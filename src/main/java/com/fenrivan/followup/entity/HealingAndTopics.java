package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 入组
 */
public class HealingAndTopics implements Serializable {
    public String dossierId;
    public String healingId;
    public String topicIds;

    public String getDossierId() {
        return dossierId;
    }

    public void setDossierId(String dossierId) {
        this.dossierId = dossierId;
    }

    public String getHealingId() {
        return healingId;
    }

    public void setHealingId(String healingId) {
        this.healingId = healingId;
    }

    public String getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String topicIds) {
        this.topicIds = topicIds;
    }
}
