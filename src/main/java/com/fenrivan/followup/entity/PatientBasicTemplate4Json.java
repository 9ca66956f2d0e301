/*
 * Response model for the follow-up template that decides which patient fields apply. PatientBasic
 * holds an int setting for almost every profile field, and a few String values such as the
 * template's info names and cardNo_isEmpty.
 */
package com.fenrivan.followup.entity;

/**
 * 随访模板
 */
public class PatientBasicTemplate4Json extends BaseBeanMy {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until it is filled; the constructor only forwards success and msg.
	 */
	public PatientBasic data;

	public PatientBasicTemplate4Json(boolean success, String msg) {
		super(success, msg);
	}
	
	public class PatientBasic {

		/**
		 * Each int holds a per-field setting rather than the field's value; reg_no_name carries
		 * the label text.
		 */
		public int reg_no;//区域健康编码(登记序号)
		public String reg_no_name;

		public int religion;
		public int marryed;
		public int politics;
		public int healingcard_no;//随访卡号
		/**
		 *私有信息（随访模板），不做修改
		 */
		public String dossier_other_info_name;
		public int credit;
		public int gender;
		public int address;//地址
		public int last_menst_date;
		public int wristband_no;

		/**
		 * A String, unlike its int neighbours, so it must be compared as text.
		 */
		public String cardNo_isEmpty;
		public int in_hos_date;
		public int dossier_other_info;
		public int summary;//公共信息（随访模板），做修改
		public int card_no;
		public int qq;
		public int contact_tel;
		public int in_hos_no;
		public int default_group;
		public int degree;
		public int daily_hospital;
		/**
		 *私有信息（随访模板），做修改
		 */
		public String healing_other_info_name;
		public int weixin;
		public int nation;
		public int healing_other_info;
		/**
		 *联系人
		 */
		public int contact;
		public int email;
		public int contact_rel;
		public int birth_date;
		public int work;
		public int native_place;
		public int daily_doctor;
		public int country;
		public int medicare;//医保
	}
}
