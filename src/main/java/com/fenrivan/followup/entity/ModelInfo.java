package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 回复模板
 */
public class ModelInfo implements Serializable {
    public String id;
    public String doctorId;
    public String modelName;
    public String modelContent;
    public List<ReplyModelHyperlinkListEntity> replyModelHyperlinkList;
}
