package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专题列表
 */
public class Topic4Json1 extends BaseBeanMy {
    public List<TopicInfo> data;

    public Topic4Json1() {
    }

    public Topic4Json1(boolean success, String msg) {
        super(success, msg);
    }

    public static class TopicInfo implements Serializable {
        public String id;
        public String topic_name;
        public String isRelated;
    }
}
