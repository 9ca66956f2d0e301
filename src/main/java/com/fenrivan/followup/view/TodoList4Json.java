/*
 * Holds the parsed pending-plans reply: success flag and message from BaseBeanMy, plus data with
 * one entry per person, each carrying its own list of plans.
 */
package com.fenrivan.followup.view;

import com.fenrivan.followup.entity.BaseBeanMy;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：待办消息Json解析
 */
public class TodoList4Json extends BaseBeanMy {
	public List<TodoListData> data;
	
	public TodoList4Json(boolean success, String msg) {
		super(success, msg);
	}

	public class TodoListData implements Serializable{
		public String id;
		public String userId;
		public String name;
		public String gender;
		public String birth_date;
		public String age;
		public List<TodoPlan> plans;
	}

}
