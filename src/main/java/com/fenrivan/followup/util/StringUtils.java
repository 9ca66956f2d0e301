/*
 * isNull treats null and empty strings alike; doNullString turns null into an empty string.
 */
package com.fenrivan.followup.util;

public class StringUtils {
	
	public static boolean isNull(String str) {
		if(str == null || str.equals("")) {
			return true;
		}
		return false;
	}
	
	public static String doNullString(String str) {
		if (str == null) {
			return "";
		}else{
			return str;
		}
	}

}
