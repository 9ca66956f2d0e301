/*
 * Response model for a patient's basic profile. It is one flat record of Strings covering
 * identity, contact, household and clinical fields.
 */
package com.fenrivan.followup.entity;

/**
 * 基本信息
 */
public class PatientBasicInfo4Json extends BaseBeanMy {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until it is filled; the constructor only forwards success and msg.
	 */
	public PatientBasicData data;
	public PatientBasicInfo4Json(boolean success, String msg) {
		super(success, msg);
	}
	public class PatientBasicData{
		public String degree;
		/**
		 * 地址
		 * address
		 */
		public String address;
		public String contact_rel;
		public String contact_tel;
		public String doctor_id;
		/**
		 * Both phone and telephone are kept. The comment marks telephone as the mobile number.
		 */
		public String phone;
		public String disabled;
		/**
		 * 生日
		 */
		public String birth_date;
		public String reg_no;

		/**
		 * 用户id
		 */
		public String user_id;
		public String native_place;
		/**
		 * Free-form extra information, held as one String.
		 */
		public String dossier_other_info;

		public String last_menst_date;
		public String country;
		public String daily_doctor;
		/**
		 * 手机号
		 * telephone
		 */
		public String telephone;
		public String qq;
		/**
		 * 身份证号
		 * card_no
		 */
		public String card_no;
		/**
		 * Stored in addition to card_no, which the comment marks as the ID number. This class does
		 * not keep the two in step.
		 */
		public String cardNo;
		public String id;
		/**
		 * 工作单位
		 * work
		 */
		public String work;
		/**
		 * 是否显示通讯录备注
		 * showEmphaseOrNot
		 */
		public String showEmphaseOrNot;
		public String daily_hospital;
		public String nation;
		/**
		 * 性别
		 * gender
		 */
		public String gender;
		/**
		 * 通讯录备注
		 * emphase
		 */
		public String emphase;
		public String name;
		public String marryed;
		/**
		 * Links the profile to its dossier, separately from id and user_id.
		 */
		public String dossier_id;
		public String email;
		public String team_id;
		public String contact;
		public String create_id;
	}
}
