/*
 * Response model for the newer form of the visit list. Like HealingList4Json it pairs a list of
 * visits with one patient dossier. Each visit has a list of topic ids instead of a single
 * topic_id, and it drops the hospital and type fields. screenTeamIds sits beside the list as a
 * single String.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 随访病历列表
 */

public class HealingListNew4Json extends BaseBeanMy {
    private static final long serialVersionUID = 1L;
    /**
     * Stays null until it is filled; the constructor only forwards success and msg.
     */
    public HealingListNew data;

    public HealingListNew4Json(boolean success, String msg) {
        super(success, msg);
    }

    @SuppressWarnings("serial")
    public class HealingListNew {
        /**
         * A single String, not a list; this class does not split or parse it.
         */
        public String screenTeamIds;
        public List<HealingNew> healings;
        public DossierNew dossier;
    }

    @SuppressWarnings("serial")
    public class HealingNew implements Serializable {
        /**
         * Replaces the dossier_type and date_type fields of the older Healings entry.
         */
        public String healing_category;
        /**
         * 主题id
         */
        public List<String> topics;
        public String healing_date;
        public String healing_name;
        public String diagnose;

        public String id;
        /**
         * 就诊医院名称  hos_name
         */
        public String hos_name;
    }

    @SuppressWarnings("serial")
    public class DossierNew implements Serializable {
        public String address;
        public String gender;
        public String name;
        public String marryed;
        /**
         * 身份证号  card_no
         */
        public String card_no;
        public String qq;
        public String reg_no;
        public String contact_tel;
        public String birth_date;
        /**
         * 电话  telephone
         */
        public String telephone;
        public String doctor_id;
        public String team_id;
        public String id;
        public String create_id;
        public String disabled;
        public String user_id;
        public String create_date;
        public String email;
        public String weixin;
        public String work;
    }
}
