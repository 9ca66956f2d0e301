/*
 * Response model for a patient's list of follow-up visits. The payload pairs a Healings list with
 * the single Dossier they belong to. The visit and the dossier each carry their own dossier_type,
 * team_id and topic_id strings. All values are Strings, so numeric codes such as dossier_type
 * ("0", "1" or "2") arrive as text.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 随访病历列表
 */

public class HealingList4Json extends BaseBeanMy {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until it is filled; the constructor sets only success and msg.
	 */
	public HealingList data;

	public HealingList4Json(boolean success, String msg) {
		super(success, msg);
	}

	@SuppressWarnings("serial")
	public class HealingList{
		/**
		 * Each entry is one visit. Its dossier_id refers back to the patient data held in dossier.
		 */
		public List<Healings> healings;
		public Dossier dossier;
	}
	
	@SuppressWarnings("serial")
	public class Healings implements Serializable{
		public String healing_name;
		public String hospital;
		public String create_date;
		public String base_disease;
		/**
		 * Kept as text with the other dates; nothing here parses or validates it.
		 */
		public String date_type;
		public String healing_date;
		/**
		 * 主题id
		 */
		public String topic_id;
		/**
		 * 随访主题名字topic_name
		 */
		public String topic_name;
		public String disabled;
		public String diagnose;
		/**
		 * 0:医院患者，1:误诊解决，2:穿刺记录
		 */
		public String dossier_type;
		public String create_id;
		public String team_id;
		public String id;
		public String healing_doctor;
		/**
		 * 就诊医院名称  hos_name
		 */
		public String hos_name;
		/**
		 * 医院患者id  dossier_id
		 */
		public String dossier_id;
	}
	
	/**
	 * Repeats several fields that also appear on each visit, such as hospital, diagnose and
	 * healing_date, at the level of the patient record.
	 */
	@SuppressWarnings("serial")
	public class Dossier implements Serializable{
		public String address;
		public String gender;
		public String name;
		public String marryed;
		public String topic_date;
		public String email;
		/**
		 * 身份证号  card_no
		 */
		public String card_no;
		public String work;
		/**
		 * 就诊医院 hospital
		 */
		public String hospital;
		/**
		 * 科室  department
		 */
		public String department;
		public String qq;
		public String reg_no;
		public String contact_tel;
		public String birth_date;
		/**
		 * 电话  telephone
		 */
		public String telephone;
		public String weixin;
		public String doctor_id;
		public String team_id;
		public String id;
		public String diagnose;
		public String create_id;
		/**
		 * 0:医院患者，1:误诊解决，2:穿刺记录
		 */
		public String dossier_type;
		public String disabled;
		public String user_id;
		public String create_date;
		public String healing_date;
		public String topic_id;
	}
}
