/*
 * Fixed clinic schedule response: the inherited success flag and message plus a list of schedule
 * entries.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 查询固定坐诊时间对象
 */
public class DoctorTimeRes4Json extends BaseBeanMy {
    public List<DoctorSchedule> data;

    public DoctorTimeRes4Json() {}

    public DoctorTimeRes4Json(boolean success, String msg) {
        super(success, msg);
    }

    /**
     * One slot, with day, time and place as strings; max_num is an int and stays 0 when missing.
     */
    public class DoctorSchedule {
        public String id;
        public String schedule_type;
        public String doctor_id;
        public String schedule_day;
        public String schedule_time;
        public String schedule_place;
        public int max_num;
        public String constraint_desc;
        public String is_csm;
    }
}
