package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 回复模板列表
 */
public class MessageModel extends BaseBeanMy {
    public DataEntity data;

    public static class DataEntity implements Serializable {
        public List<ReplyListEntity> replyList;

        public static class ReplyListEntity implements Serializable {
            public String id;
            public String model_name;
            public String model_content;
            public List<ReplyModelHyperlinkListEntity> csmReplyModelHyperlinkList;
        }
    }
}
