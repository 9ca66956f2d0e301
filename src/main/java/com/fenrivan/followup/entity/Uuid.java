package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 病历附件的批次号（上传文件时的 businessId）
 */
public class Uuid implements Serializable {
    public String uuid;
}
