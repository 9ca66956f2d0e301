package com.fenrivan.followup.entity.dossier;

import java.io.Serializable;

/**
 * 检查
 */
public class ExaInfo implements Serializable {
    public String examName;
    public String examDate;
    public String examResult;
}
