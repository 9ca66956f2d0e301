/*
 * Single course record response: chief complaint, signs and symptoms text, ids for the course,
 * visit and plan, an attachment list and a plan form, all filled straight from JSON.
 */
package com.fenrivan.followup.entity;

import java.util.List;

public class FindCourse4Json extends BaseBeanMy {

	public FindCourse data;

	public FindCourse4Json(boolean success, String msg) {
		super(success, msg);
	}

	public class FindCourse{

		public List<AttachmentList> attachmentList;
		
		public PlanForm plan_form;

		public String zhuSu;

		public String signs;

		public String symptoms;
		
		public String dcId;

		public String healingId;
		
		public String uuid;
		
		public String content;

		public String disabled;
		
		public String happeningDate;
		
		public String name;
		
		public String business_id;
		
		public String planId;
		
	}
}
