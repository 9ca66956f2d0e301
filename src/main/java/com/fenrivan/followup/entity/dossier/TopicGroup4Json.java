package com.fenrivan.followup.entity.dossier;

import com.fenrivan.followup.entity.BaseBeanMy;
import java.io.Serializable;
import java.util.List;

/**
 * 专题分组
 */
public class TopicGroup4Json extends BaseBeanMy {
    public List<TopicGroup> data;

    public TopicGroup4Json() {
    }

    public TopicGroup4Json(boolean success, String msg) {
        super(success, msg);
    }

    public static class TopicGroup implements Serializable {
        public String id;
        public String topic_name;
        public String real_num;
        public String showAddButtonOrNot;
    }
}
