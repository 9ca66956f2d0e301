package com.fenrivan.followup.view.blood_pressure;

import java.io.Serializable;
import java.util.List;

/**
 * 血压表格数据
 */
public class BPTableData implements Serializable {
    public int totals;
    public String measurDateAll;
    public List<PageDataBean> pageData;

    public static class PageDataBean implements Serializable {
        public String highPressure;
        public String lowPressure;
        public String heartRate;
        public String measurDate;
        public String measurTime;
        public String writer;
    }
}
