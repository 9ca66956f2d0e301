/*
 * Flat course name key response: a list of id and name pairs, each with a checked flag that starts
 * false.
 */
package com.fenrivan.followup.entity;

import java.util.List;

public class CourseNameKey2 extends BaseBeanMy {

	public List<KeyName2> data;

	public CourseNameKey2(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	public class KeyName2 {

		public String id;

		public String name;

		public boolean checked = false;
	}

}
