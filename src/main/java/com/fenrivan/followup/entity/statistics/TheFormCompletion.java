package com.fenrivan.followup.entity.statistics;

import java.io.Serializable;
import java.util.List;

/**
 * 完成率: 患者
 */
public class TheFormCompletion implements Serializable {
    public int totals;
    public List<PageDataBean> pageData;

    public static class PageDataBean implements Serializable {
        public String userId;
        public String userName;
        public String userTel;
        public String phone;
        public String bedNo;
        public String dossierId;
        public String topicName;
        public String leaveDate;
        public String formNum;
        public boolean isChecked;
        public List<PlansBean> plans;

        public static class PlansBean implements Serializable {
            public String planId;
            public String formTitle;
            public String typeFlag;
            public String link;
            public String healingDoctor;
            public String execDate;
            public String planExecDate;
        }
    }
}
