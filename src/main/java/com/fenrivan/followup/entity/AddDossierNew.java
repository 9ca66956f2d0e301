package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 建档结果; status "9527" = 患者已存在
 */
public class AddDossierNew extends BaseBeanMy {
    public String status;
    public Data data;

    public static class Data implements Serializable {
        public String dossierId;
        public String healingId;
        public String finishCsmFlag;
    }
}
