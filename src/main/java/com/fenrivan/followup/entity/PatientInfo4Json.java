package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 患者列表
 */
public class PatientInfo4Json extends BaseBeanMy {
    public Data data;

    public PatientInfo4Json() {
    }

    public PatientInfo4Json(boolean success, String msg) {
        super(success, msg);
    }

    public static class Data implements Serializable {
        public PageModel pageModel;

        public static class PageModel implements Serializable {
            public List<PatientInfo1> pageData;
        }
    }
}
