package com.fenrivan.followup.view.blood_pressure;

import java.io.Serializable;
import java.util.List;

/**
 * 血压折线图数据; isNullOrNot "0" = 无数据
 */
public class BPChartData implements Serializable {
    public String isNullOrNot;
    public String measurDateAll;
    public List<RecordBean> record;

    public static class RecordBean implements Serializable {
        public String highPressure;
        public String lowPressure;
        public String heartRate;
        public String measurDate;
        public String measurTime;
        public String measurDateTime;
        public String writer;
    }
}
