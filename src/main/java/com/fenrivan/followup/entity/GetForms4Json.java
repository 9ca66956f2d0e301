/*
 * Form list response: each GetForm carries a title, a form id, a content URL, a flag string and an
 * isChecked selection flag.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 获取病历信息
 * 
 * 
 */
public class GetForms4Json extends BaseBeanMy implements Serializable {
	public List<GetForm> data;

	public GetForms4Json(boolean success, String msg) {
		super(success, msg);
	}

	public class GetForm implements Serializable {

		public String title; // 表单名称

		public String formId;
		
		/**
		 * Defaults to false when the JSON omits it.
		 */
		public boolean isChecked;

		public String content_text; // 表单url

		public String flage;

	}
}
