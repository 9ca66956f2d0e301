/*
 * Pairs a title string with a mutable checked flag, both set by the constructor.
 */
package com.fenrivan.followup.entity.user;

/**
 * 可选择的职称项
 */
public class DoctorTitleInfo
{
	public DoctorTitleInfo(String title,boolean isChecked){
		this.title = title;
		this.isChecked = isChecked;
	}

	public String title;
	public boolean isChecked;
}
