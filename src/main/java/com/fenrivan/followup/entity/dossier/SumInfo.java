package com.fenrivan.followup.entity.dossier;

import java.io.Serializable;

/**
 * 小结
 */
public class SumInfo implements Serializable {
    public String examSummary;
    public String summaryDate;
    public String summaryDoctor;
    public String auditDate;
    public String auditDoctor;
}
