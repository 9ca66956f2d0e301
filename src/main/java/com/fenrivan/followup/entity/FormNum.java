/*
 * Form list query parameters: doctor, team, group, topic and form filters, page number and size,
 * and date ranges held as strings.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 表单列表入参bean
 * 
 *
 */
public class FormNum implements Serializable {
    public String doctorId;
    public String flag;
    /**
     * Plain ints, so an unset page number or size stays 0.
     */
    public int pageNo;
    public int pageSize;
    public String doneNum;
    public String undoneNum;
    public String surgeStartDate;
    public String surgeEndDate;
    public String leaveHospitalStartDate;
    public String leaveHospitalEndDate;
    public String topicId;
    public String teamId;
    public String groupId;
    public String formId;
    public String writer;
    public String requestFrom;// 1:模板表单列表,2：患者管理应用患者表单
    public String startDate;
    public String endDate;
}
