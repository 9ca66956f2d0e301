package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 专题分组: a follow-up topic of the doctor's team with its patient count
 */
public class TopicGroup implements Serializable {
    public String id;
    public String topic_name;
    public String real_num;
    /** "1": the doctor may create topics (read from the first group) */
    public String showAddButtonOrNot;
}
