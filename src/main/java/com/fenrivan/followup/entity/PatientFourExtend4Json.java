/*
 * Response model for a resident's extended record: registration number, last menstrual date,
 * wristband number and follow-up card number, all held as Strings.
 */
package com.fenrivan.followup.entity;

/**
 * 获取居民四档扩展信息
 */
public class PatientFourExtend4Json extends BaseBeanMy {

    public FourExtend data;

    public PatientFourExtend4Json(boolean success, String msg) {
        super(success, msg);
    }


    /**
     * Uses camelCase names, while the template model spells the same fields in snake_case, such as
     * reg_no and wristband_no.
     */
    public class FourExtend {

        /**
         * 登记序号
         */
        public String regNo;
        /**
         * 末次月经时间
         */
        public String lastMenstDate;
        /**
         * 随访手环号码
         */
        public String wristbandNo;
        /**
         * 随访卡号
         */
        public String healingcardNo;
    }
}
