package com.fenrivan.followup.view.weight;

import java.io.Serializable;
import java.util.List;

/**
 * 体重数据
 */
public class WeightData implements Serializable {
    public String isNullOrNot;
    public int totals;
    public String measurDateAll;
    public List<RecordBean> record;

    public static class RecordBean implements Serializable {
        public String height;
        public String weight;
        public String measurDate;
        public String measurDate2;
        public String writer;
    }
}
