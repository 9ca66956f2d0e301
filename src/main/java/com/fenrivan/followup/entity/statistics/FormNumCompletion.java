package com.fenrivan.followup.entity.statistics;

import java.io.Serializable;

/**
 * 完成率查询条件
 */
public class FormNumCompletion implements Serializable {
    public String teamId;
    public String planIds;
    public String flag;
    public String doneNum;
    public String undoneNum;
    public String pageNo;
    public String pageSize;
}
