package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 病历文件
 */
public class CaseInfo implements Serializable {
    public String name;
    public String gender;
    public String age;
    public String url;
    public String fileSize;
}
