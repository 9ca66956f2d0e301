package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 入组
 */
public class HealingAndTopics implements Serializable {
    public String dossierId;
    public String healingId;
    public List<String> topicIds;

    public void setDossierId(String dossierId) {
        this.dossierId = dossierId;
    }

    public void setHealingId(String healingId) {
        this.healingId = healingId;
    }

    public void setTopicIds(List<String> topicIds) {
        this.topicIds = topicIds;
    }
}
