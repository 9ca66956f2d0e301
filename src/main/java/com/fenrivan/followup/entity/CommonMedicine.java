package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 常用药
 */
public class CommonMedicine implements Serializable {
    public String code;
    public String name;
    public String treatment;
    public String drugUsage;
    public String frequency;
    public String usage;
    public String minDosageUnit;
    public String recommendedDosage;
    public String flag;

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public String getDrugUsage() {
        return drugUsage;
    }

    public void setDrugUsage(String drugUsage) {
        this.drugUsage = drugUsage;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getMinDosageUnit() {
        return minDosageUnit;
    }

    public void setMinDosageUnit(String minDosageUnit) {
        this.minDosageUnit = minDosageUnit;
    }

    public String getRecommendedDosage() {
        return recommendedDosage;
    }

    public void setRecommendedDosage(String recommendedDosage) {
        this.recommendedDosage = recommendedDosage;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
