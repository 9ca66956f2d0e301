package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 群成员
 */
public class GroupInfo implements Serializable {
    public String doctor_id;
    public String name;
    public String daily_name;
    public String title_name;
    public String good_disease;
    public String doctor_head_url;
    public String is_creater;
    public String isFriend;
}
