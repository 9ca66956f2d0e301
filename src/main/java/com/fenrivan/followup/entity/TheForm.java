/*
 * One page of paged results, with totals and paging numbers at the top and a row per patient
 * record below. Each row groups its form entries under topics, so data runs page, patient, topic,
 * form.
 */
package com.fenrivan.followup.entity;

import java.util.List;

public class TheForm {

    /**
     * These three are plain ints that default to 0, and nothing here checks them against the size
     * of pageData.
     */
    public int totals;
    public int pageSize;
    public int pageNo;
    public List<PageDataBean> pageData;

    public static class PageDataBean {

        public String userName;
        public String userId;
        public String dossierId;
        public String phone;
        public String leaveDate;
        public String bedNo;
        public String formNum;
        /**
         * The only non-string row field; it defaults to false and nothing here sets it.
         */
        public boolean isChecked;
        public String userPhone;
        public List<TopicListBean> topicList;

        public static class TopicListBean {

            public String topicId;
            public String topicName;
            public List<FormListBean> formList;

            /**
             * Each form entry keeps its dates, writer and link as raw strings.
             */
            public static class FormListBean {

                public String formId;
                public String planId;
                public String formName;
                public String execDate;
                public String planExecDate;
                public String healingDoctorName;
                public String typeFlag;
                public String writer;
                public String link;
            }
        }
    }
}
