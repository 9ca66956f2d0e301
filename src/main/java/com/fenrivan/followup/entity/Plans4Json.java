/*
 * Response model for rehabilitation plans, grouped into FartherPlans that each hold a list of
 * ChildPlans.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 康复计划接口
 */
public class Plans4Json extends BaseBeanMy {
	
	public List<FartherPlans> data;

	public Plans4Json(boolean success, String msg) {
		super(success, msg);
	}

	/**
	 * A group node made of id, kind_name and the child plan list.
	 */
	public class FartherPlans{
		public String id;
		public String kind_name;
		public List<ChildPlans> plan;
	}

	/**
	 * Has the same fields as HealingInfo4Json.ChildPlans, declared again here as an inner class of
	 * this response.
	 */
	public class ChildPlans{

		public String id;
		public String kind_name;
		public String title;
		public String exec_date;
		public String link;
		public String plan_id;
		public String isTask;
		public String writer;
		public String type_flag;
		public String plan_exec_date;
		public String kindPriority;
		public String priority;
		public String form_desc;
		public String is_now;
		public String disable;
		public String update_time;
		public String kind_id;
		public String parent_id;
		public String owner;
	}
	
}
