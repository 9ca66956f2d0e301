package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 保存病程
 */
public class CourseSave implements Serializable {
    public String id;
    public String uuid;
    public String healingId;
    public String typeId;
    public String name;
    public String content;
    public String zhuSu;
    public String signs;
    public String symptoms;
    public String happeningDate;
    public String createDate;
    public String createId;
    public String disabled;
    public String planId;
    public List<String> formIds;
}
