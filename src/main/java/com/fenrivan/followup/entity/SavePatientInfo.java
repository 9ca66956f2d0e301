package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 保存患者信息
 */
public class SavePatientInfo implements Serializable {
    public String id;
    public String teamId;
    public String regNo;
    public String doctorId;
    public String name;
    public String telephone;
    public String cardNo;
    public String gender;
    public String marryed;
    public String birthDate;
    public String contactTel;
    public String work;
    public String email;
    public String qq;
    public String address;
    public DossierExpand dossierExpand = new DossierExpand();

    public static class DossierExpand implements Serializable {
        public String country;
        public String nativePlace;
        public String nation;
        public String degree;
        public String contact;
        public String contactRel;
        public String dailyHospital;
        public String dailyDoctor;
        public String dossierOtherInfo;
    }
}
