package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 处方
 */
public class Prescription implements Serializable {
    public List<WesternMedicinesBean> westernMedicines;
    public CnMedicinesBean cnMedicines;

    public List<WesternMedicinesBean> getWesternMedicines() {
        return westernMedicines;
    }

    public CnMedicinesBean getCnMedicines() {
        return cnMedicines;
    }

    /** 西药: a medicine with its own usage */
    public static class WesternMedicinesBean extends CnMedicinesBean.ItemsBean {
        public String treatment;
        public String drugUsage;
        public String frequency;

        public String getTreatment() {
            return treatment;
        }

        public String getDrugUsage() {
            return drugUsage;
        }

        public String getFrequency() {
            return frequency;
        }
    }

    public static class CnMedicinesBean implements Serializable {
        public String treatment;
        public String drugUsage;
        public String frequency;
        public List<ItemsBean> items;

        public String getTreatment() {
            return treatment;
        }

        public String getDrugUsage() {
            return drugUsage;
        }

        public String getFrequency() {
            return frequency;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements Serializable {
            public String code;
            public String name;
            public String minDosageUnit;
            public String recommendedDosage;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getMinDosageUnit() {
                return minDosageUnit;
            }

            public String getRecommendedDosage() {
                return recommendedDosage;
            }
        }
    }
}
