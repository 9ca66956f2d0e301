package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 一级科室; success comes as the string "true".
 */
public class Department {
    public String success;
    public String msg;
    public List<DataEntity> data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataEntity {
        public String id;
        public String desc;
    }
}
