package com.fenrivan.followup.entity.statistics;

/**
 * 功能描述：档案分组统计结果
 */
public class GroupCount {
    /**
     * Count and percentage are strings. Parse them before doing any arithmetic.
     */
    public String topicName;//主题名称
    public String dossierNum;//档案数量
    public String percentage;//占比
}
