package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 专题
 */
public class Topics implements Serializable {
    public String id;
    public String topic_name;
}
