package com.fenrivan.followup.entity.statistics;

import java.io.Serializable;
import java.util.List;

/**
 * 完成率查询条件
 */
public class FormNumCompletion implements Serializable {
    public String teamId;
    public List<String> planIds;
    public String flag;
    public String doneNum;
    public String undoneNum;
    public int pageNo;
    public int pageSize;
}
