package com.fenrivan.followup.entity.dossier;

import java.io.Serializable;

/**
 * 检查报告
 */
public class RisInfo implements Serializable {
    public String ordRisName;
    public String ordRisDate;
    public String reportDate;
    public String examDescEx;
    public String seeDescEx;
    public String resultDescEx;
    public String memoEx;

    public String getOrdRisName() {
        return ordRisName;
    }

    public String getOrdRisDate() {
        return ordRisDate;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getExamDescEx() {
        return examDescEx;
    }

    public String getSeeDescEx() {
        return seeDescEx;
    }

    public String getResultDescEx() {
        return resultDescEx;
    }

    public String getMemoEx() {
        return memoEx;
    }
}
