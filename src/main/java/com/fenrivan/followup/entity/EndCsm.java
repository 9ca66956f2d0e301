package com.fenrivan.followup.entity;

/**
 * 结束咨询 病程模块化表单保存用的
 * 
 *
 */
public class EndCsm {
    private String id;
    private String dcId;
    /**
     * 档案主键
     */
    private String dossierId;
    /**
     * 医生主键
     */
    private String doctorId;
    /**
     * 死亡日期
     */
    private String deadDate;
    /**
     * 是否正常结束
     */
    private String finishCsmFlag;
    /**
     * 备注
     */
    private String finishCsmRemark;
    public String getDcId() {
        return dcId;
    }
    public void setDcId(String dcId) {
        this.dcId = dcId;
    }
    /**
     * 档案主键
     * @return dossier_id 档案主键
     */
    public String getDossierId() {
        return dossierId;
    }
    /**
     * 档案主键
     * @param dossierId 档案主键
     */
    public void setDossierId(String dossierId) {
        this.dossierId = dossierId;
    }
    /**
     * 医生主键
     * @return doctor_id 医生主键
     */
    public String getDoctorId() {
        return doctorId;
    }
    /**
     * 医生主键
     * @param doctorId 医生主键
     */
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
    /**
     * 死亡日期
     * @return dead_date 死亡日期
     */
    public String getDeadDate() {
        return deadDate;
    }
    /**
     * 死亡日期
     * @param deadDate 死亡日期
     */
    public void setDeadDate(String deadDate) {
        this.deadDate = deadDate;
    }
    /**
     * 是否正常结束
     * @return finish_csm_flag 是否正常结束
     */
    public String getFinishCsmFlag() {
        return finishCsmFlag;
    }
    /**
     * 是否正常结束
     * @param finishCsmFlag 是否正常结束
     */
    public void setFinishCsmFlag(String finishCsmFlag) {
        this.finishCsmFlag = finishCsmFlag;
    }
    /**
     * 备注
     * @return finish_csm_remark 备注
     */
    public String getFinishCsmRemark() {
        return finishCsmRemark;
    }
    /**
     * 备注
     * @param finishCsmRemark 备注
     */
    public void setFinishCsmRemark(String finishCsmRemark) {
        this.finishCsmRemark = finishCsmRemark;
    }
    /**
     * Primary key of this record. It is separate from dcId, which is the course entry.
     */
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
}
