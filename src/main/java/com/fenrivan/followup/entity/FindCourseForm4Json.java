package com.fenrivan.followup.entity;

import java.util.List;

/**
 * Forms available to a course. Each carries status and ownership codes as Strings.
 */
public class FindCourseForm4Json extends BaseBeanMy {

	
	
	public List<FindCourseForm> data;

	public FindCourseForm4Json(boolean success, String msg) {
		super(success, msg);
	}

	public class FindCourseForm {

		public String title; // 表单名称

		// 更新时间
		public String update_time;

		// 所有者
		public String owner;

		public String id;

		// 状态
		public String flag;

		// 1 使用中 2 未启用
		public String is_now;

		 // 优先级
        public String priority;
		// 子表单类型id
		public String kind_id;

		// 医生id parent_id(唯一编码) 卡片行之间行唯一，告诉那个是自己的类
		public String parent_id;

		public String form_desc;

		// 创建者
		public String writer;

		// 所属的检查项目id
		public String check_item_id;

		// 1 不可删除 0 可删除
		public String disable;
		
		public String isCheck;

	}
}
