package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 二级科室(诊疗组); success comes as the string "true".
 */
public class DepartmentSub {
    public String success;
    public String msg;
    public List<DataEntity> data;

    public static class DataEntity {
        public String id;
        public String desc;
    }
}
