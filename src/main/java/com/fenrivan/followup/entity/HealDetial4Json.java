/*
 * Visit detail response: HealingData holds the visit's ids, dates, diagnosis, hospital and bed
 * details as strings. It also has a topic name list and a HealingExpand block of body measures and
 * operations.
 */
package com.fenrivan.followup.entity;

import java.util.ArrayList;
import java.util.List;

public class HealDetial4Json extends BaseBeanMy {
	private static final long serialVersionUID = 1L;
	public HealingData data;

	public HealDetial4Json(boolean success, String msg) {
		super(success, msg);
	}

	public class HealingData {
		public String disabled;

		public String healingId;

		public String topicName;

		public String inHosNo;

		public String lastMenstDate; // 末次月经时间

		public String topicId;

		public String department;

		/**
		 * Starts as an empty list, so code that creates HealingData directly can add names without
		 * a null check.
		 */
		public List<String> topicNameList = new ArrayList<String>();

		public String createId;

		public String createDate;

		public String dossierId;

		public String hosId;

		public String treatDate;

		public String diagnose;

		public String dateType;

		public String healingName;

		public String leaveDate;

		public String healingType;

		public String baseDisease;

		public String inHosDate;

		public String remark;

		public String healingDoctor;

		public String businessId;

		public String dossierType;

		/**
		 * Null when the JSON omits it; hasHealingExpandOrNot inside tells whether it carries data.
		 */
		public HealingExpand healingExpandMap;

		public String hosName;

		public String bedNo;

		public String healingcardNo;

		public String uuid;

		public String surgeDate;

		public String wristbandNo;
		public String regNo;
		public String healingOtherInfo;
		public String teamId;
		public String showBedNoOrNot; //1 显示床号，2 显示备注
	}

	/**
	 * Static, unlike HealingData, so it can be created without an outer HealDetial4Json instance.
	 */
	public static class HealingExpand {
		public String weight;
		public String bloodPressure;
		public String heartRate;
		public String bmi;
		public String height;
		public String kummerbund;
		public String operation1;
		public String operation2;
		public String operation3;
		public String operation4;
		public String hasHealingExpandOrNot; //1 有，2 无

	}
}
