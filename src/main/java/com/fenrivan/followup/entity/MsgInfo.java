package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 患者消息分页
 */
public class MsgInfo implements Serializable {
    public int totals;
    public List<PageDataBean> pageData;

    public static class PageDataBean implements Serializable {
        public String id;
        public String userId;
        public String name;
        public String msgContent;
        public String msgTime;
        public String status;
    }
}
