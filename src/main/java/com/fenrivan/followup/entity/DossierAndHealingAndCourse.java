package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 建档: 档案、就诊与病程
 */
public class DossierAndHealingAndCourse implements Serializable {
    public String name;
    public String gender;
    public String birthDate;
    public String cardNo;
    public String telephone;
    public String regNo;
    public String teamId;
    public String doctorId;
    public String topicId;
    public String treatDate;
    public String surgeDate;
    public String leaveDate;
    public String diagnose;
    public String work;
    public String marryed;
    public String email;
    public String qq;
    public String address;
    public String contact;
    public String contactTel;
    public String contactRel;
    public String country;
    public String nativePlace;
    public String nation;
    public String degree;
    public String dailyHospital;
    public String dailyDoctor;
    public String lastMenstDate;
    public String wristbandNo;
    public String healingcardNo;
    public String healingOtherInfo;
    public String dossierOtherInfo;
    public List<Uuid> uuids;

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setRegNo(String regNo) {
        this.regNo = regNo;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTreatDate(String treatDate) {
        this.treatDate = treatDate;
    }

    public void setSurgeDate(String surgeDate) {
        this.surgeDate = surgeDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public void setMarryed(String marryed) {
        this.marryed = marryed;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public void setContactRel(String contactRel) {
        this.contactRel = contactRel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDailyHospital(String dailyHospital) {
        this.dailyHospital = dailyHospital;
    }

    public void setDailyDoctor(String dailyDoctor) {
        this.dailyDoctor = dailyDoctor;
    }

    public void setLastMenstDate(String lastMenstDate) {
        this.lastMenstDate = lastMenstDate;
    }

    public void setWristbandNo(String wristbandNo) {
        this.wristbandNo = wristbandNo;
    }

    public void setHealingcardNo(String healingcardNo) {
        this.healingcardNo = healingcardNo;
    }

    public void setHealingOtherInfo(String healingOtherInfo) {
        this.healingOtherInfo = healingOtherInfo;
    }

    public void setDossierOtherInfo(String dossierOtherInfo) {
        this.dossierOtherInfo = dossierOtherInfo;
    }
}
