/*
 * Paged patient dossier list response: page numbers and totals, the page's DossierInfo rows, and
 * UserTypeData counts whose display showUserTypeOrNot controls.
 */
package com.fenrivan.followup.entity;

import java.util.List;

public class DossierList4Json extends BaseBeanMy {
	private static final long serialVersionUID = 1L;
	public DossierData data;

	public DossierList4Json(boolean success, String msg) {
		super(success, msg);
	}

	/**
	 * Counts of in-hospital and out-of-hospital patients plus the overall sum; each int stays 0
	 * when missing.
	 */
	public class UserTypeData {
		public int inHosSum;
		public int outHosSum;
		public int sum;
	}

	public class DossierData {
		public int pageNo;
		public int pageSize;
		public int totals;
		public List<DossierInfo> pageData;
		public String showUserTypeOrNot; //0 不显示，1 显示
		public UserTypeData userTypeData;
	}

	/**
	 * One dossier row; the recently_ fields describe the latest visit, and topics is null when
	 * absent.
	 */
	public class DossierInfo {
		public String dossier_id;
		public String user_id;
		public String reg_no;
		public String name;
		public String card_no;
		public String age;
		public String birth_date;
		public String gender_code;
		public String telephone;
		public String emphase;
		public String recently_bed_no;
		public String recently_healing_date;
		public String recently_leave_date;
		public String recently_healing_name;
		public String recently_healing_id;
		public String recently_diagnose;
		public String finish_csm_flag;
		public List<String> topics;


	}

}
