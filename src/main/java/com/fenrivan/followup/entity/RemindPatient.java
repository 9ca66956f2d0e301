/*
 * Model for one day's follow-up reminders. Paging values and a time range sit beside recheckList,
 * and each entry in that list is a patient plan row with a selection flag.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 获取当天的随访的信息
 */

public class RemindPatient {
        /**
         * The page number and size are ints, unlike the String paging fields in OrderInfo4json.
         */
        public int pageNo;
        public int pageSize;
        public int totals;
        public String startTime;//开始时间
        public String endTime;
        public List<RecheckListBean> recheckList;


        /**
         * A static nested class, so entries can be built without an enclosing RemindPatient
         * instance.
         */
        public static class RecheckListBean {
            /**
             * 是否选中
             */
            public boolean checked;
            /**
             * link : 随访表单的链接
             * type_flag : "Social":朋友圈 "Dynamic":健康动态 "Message":留言便签
             */

            public String name;
            /**
             * Both phone and telephone are kept, and this class does not say which one is used.
             */
            public String phone;
            public String plan_id;
            public String user_id;
            public String healing_doctor;
            public String plan_exec_date;
            public String link;
            public String type_flag;
            public String title;
            public String emphase;
            public String telephone;
            public String writer;
        }
}
