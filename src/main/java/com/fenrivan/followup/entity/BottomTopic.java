package com.fenrivan.followup.entity;

/**
 * 统计: 专题
 */
public class BottomTopic extends BaseBottomEntity {
    public String topicId;
    public String topicName;

    public BottomTopic(String topicId, String topicName) {
        this.topicId = topicId;
        this.topicName = topicName;
    }
}
