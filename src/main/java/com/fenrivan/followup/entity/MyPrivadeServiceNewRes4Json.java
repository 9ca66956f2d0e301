/*
 * Response model for a doctor's service setup. SupplyData carries the clinic schedule, appointment
 * slots, app status, and the photo, video, phone and free-service settings. Five of the
 * service-like types repeat the same core fields: adv_type_id, the service window, cost, active
 * flag and capacity values. FreeService adds counters and PhoneService adds is_csm. Only
 * PhotoService, AppointmentInfo and FreeService implement Serializable.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

public class MyPrivadeServiceNewRes4Json extends BaseBeanMy {

    /**
     * A no-arg constructor for building an instance before setting its fields.
     */
    public MyPrivadeServiceNewRes4Json() {
    }

    public MyPrivadeServiceNewRes4Json(boolean success, String msg) {
        super(success, msg);
    }

    /**
     * Stays null until it is assigned; neither constructor sets it.
     */
    public SupplyData data;

    /**
     * Each service kind except the free service is a list. freeService is a single object, and
     * appStatus is a String.
     */
    public class SupplyData {
        public List<DoceSchedule> schedule;
        public String appStatus;
        public List<PhotoService> photoService;
        public List<AppointmentInfo> appointmentInfo;
        public FreeService freeService;
        public List<VideoService> videoService;
        public List<PhoneService> phoneService;
    }

    /**
     * The schedule day, time, place and type of one clinic slot; schedule_type_str sits beside the
     * raw schedule_type.
     */
    public class DoceSchedule {
        public String doctor_id;
        public String schedule_place;
        public String schedule_type_str;
        public String schedule_time;
        public String schedule_day;
        public String id;
        public String schedule_type;
    }

    /**
     * Cost, capacity and waiting count are Strings, so callers must parse them before comparing
     * numbers.
     */
    public class PhotoService implements Serializable{
        public String adv_type_id;
        public String service_end_time;
        public String id;
        public String service_desc;
        public String service_start_time;
        public String active_flag;
        public String doctor_id;
        public String service_cost;

        public String waiting_num;
        public String service_persons;
        public String service_limit_value;

    }

    /**
     * max_num limits the slot and constraint_desc explains the limit, both as text.
     */
    public class AppointmentInfo implements Serializable {
        public String schedule_place;
        public String constraint_desc;
        public String id;
        public String schedule_time;
        public String max_num;
        public String schedule_day;
        public String schedule_type;

    }

    /**
     * Adds limit_value, pcount, dcount and service_count to the common service fields. This class
     * does not relate them to one another.
     */
    public class FreeService implements Serializable {
        public String adv_type_id;
        public String service_end_time;
        public String service_start_time;
        public String id;
        public String service_desc;
        public String limit_value;
        public String pcount;
        public String active_flag;
        public String doctor_id;
        public String dcount;
        public String service_cost;
        public String service_count;
        public String waiting_num;
        public String service_persons;
        public String service_limit_value;

    }

    /**
     * Has the same fields as PhotoService but does not implement Serializable.
     */
    public class VideoService {
        public String adv_type_id;
        public String service_end_time;
        public String id;
        public String service_desc;
        public String service_start_time;
        public String active_flag;
        public String doctor_id;
        public String service_cost;
        public String waiting_num;
        public String service_persons;
        public String service_limit_value;
    }

    /**
     * The common service fields plus is_csm. It is not Serializable either.
     */
    public class  PhoneService {
        public String adv_type_id;
        public String service_end_time;
        public String id;
        public String service_desc;
        public String service_start_time;
        public String active_flag;
        public String doctor_id;
        public String service_cost;
        public String waiting_num;
        public String service_persons;
        public String service_limit_value;

        public String is_csm;
    }



}
