package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 行政职务列表
 */
public class DoctorJobTitle extends BaseBeanMy {
    public List<DataEntity> data;

    public static class DataEntity {
        public String tagId;
        public String tagName;
    }
}
