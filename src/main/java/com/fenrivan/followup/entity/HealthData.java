package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 健康数据查询
 */
public class HealthData implements Serializable {
    public String userId;
    public String planId;
    public String planExecDate;
    public String flag;
}
