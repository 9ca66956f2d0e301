/*
 * Doctor profile response whose Data pairs the Doctor record with the Results name lookups and
 * uploaded files, and builds KeyValue pairs and a head image URL from both.
 */
package com.fenrivan.followup.entity;

import com.fenrivan.followup.util.Validator;

import java.io.Serializable;
import java.util.List;

public class DoctInfo4Json extends BaseBeanMy {
	private static final long serialVersionUID = 1L;
	public Data data;
	
	public class Data implements Serializable{
		public Doctor doctor;
		public Results results;
		
		/**
		 * Each getSelected method pairs an id from doctor with its display name from results, so
		 * both must be non-null before any of them is called.
		 */
		public KeyValue getSelectedTitle() {
			return new KeyValue(doctor.titleId, results.titleName);
		}
		
		public KeyValue getSelectedDept1() {
			return new KeyValue(doctor.departmentId,results.DepartName);
		}
		
		public KeyValue getSelectedDept2() {
			return new KeyValue(doctor.departmentSubId,results.subDepartmentName);
		}

		/**
		 * 获取当前登录人医生头像url
		 */
		public String getDoctorHeadUrl() {
			// Starts from photoUrl when it is not blank, then lets the first HeadFile entry
			// override it. For example, with a photoUrl and one HeadFile the file's URL wins, and
			// with neither the result is null.
			String ret = null;
			if(!Validator.isBlank(doctor.photoUrl)) {
				ret = doctor.photoUrl;
			}
			if(results.HeadFile != null && results.HeadFile.size() > 0) {
				ret = results.HeadFile.get(0).uploadAttachmentUrl;
			}
			return ret;
		}
	}
	
	public class Results implements Serializable{
		public String DepartName;
		public String titleName;
		public String subDepartmentName;
		public List<File4Json.FileInfo> TitleFile;
		public List<File4Json.FileInfo> HeadFile;
		public List<File4Json.FileInfo> RegFile;
		public Doctor doctor;
		
	}
}
