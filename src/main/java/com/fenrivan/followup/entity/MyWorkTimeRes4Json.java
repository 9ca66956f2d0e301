/*
 * Response model for a doctor's working hours and suspended clinics. MyWorkTime groups three
 * lists: stop notices, the regular weekly schedule, and individual suspended sessions. All values
 * are Strings.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 查看坐诊时间与停诊
 */

public class MyWorkTimeRes4Json extends BaseBeanMy {

    public MyWorkTimeRes4Json() {
    }

    public MyWorkTimeRes4Json(boolean success, String msg) {
        super(success, msg);
    }

    public MyWorkTime data;

    /**
     * Any of the three lists may be null when the response omits it, because none of them is
     * initialised here.
     */
    public class MyWorkTime{
        public List<StopInfo> stopInfo;
        public List<WorkSchedule> schedule;
        public List<StopedSchedule> stopedschedule;
    }

    /**
     * Holds the notice texts for treatment and suspension, keyed by doctor_id and tabId.
     */
    public class StopInfo {
        public String treatment_notice;
        public String doctor_id;
        public String tabId;
        public String stop_notice;
    }

    /**
     * off_flag sits on each regular slot alongside the separate stopedschedule list.
     */
    public class WorkSchedule{
        public String off_flag;
        public String schedule_place;
        public String schedule_type_str;
        public String time_desc;
        public String schedule_day;
        public String id;
        public String schedule_type;
    }

    /**
     * One suspension, with its date, time, reason, and a separate time field.
     */
    public class StopedSchedule {
        public String stop_date;
        public String stop_time;
        public String stop_reason;
        public String doctor_id;
        public String id;
        public String time;
    }

}
