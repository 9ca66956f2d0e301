package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 群发记录
 */
public class MsgLogStatus implements Serializable {
    public int totals;
    public String sucNo;
    public String failNo;
    public List<PageDataEntity> pageData;

    public static class PageDataEntity implements Serializable {
        public String msgType;
        public String msgContent;
        public String msgTime;
        public List<ListEntity> list;

        public static class ListEntity implements Serializable {
            public String name;
            public String telephone;
            public String msgResult;
        }
    }
}
