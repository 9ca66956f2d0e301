package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 健康数据
 */
public class HealthData4Json extends BaseBeanMy {
    public List<DataEntity> data;

    public static class DataEntity implements Serializable {
        public String create_time;
        public String measur_date;
        public String measur_hour;
        public String high_pressure;
        public String low_pressure;
        public String height;
        public String weight;
        public String step;
    }
}
