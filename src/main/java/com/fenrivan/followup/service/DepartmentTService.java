/*
 * Fetches department lists from the backend through static calls: one call returns the first-level
 * departments, and the other, keyed by a department id, returns the second-level departments under
 * it. Both send a GET and parse the reply with Gson, but they report failure differently.
 */
package com.fenrivan.followup.service;

import android.util.Log;

import com.fenrivan.followup.entity.Department;
import com.fenrivan.followup.entity.DepartmentSub;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class DepartmentTService
{
	/**
	 * Returns null on any exception and also passes a null parse result straight through, so
	 * callers must check for null.
	 */
	public static DepartmentSub getDepartmentResult(String departmentId)
	{
		// 得到二级科室
		String url = "http://followup.example/zzzxyyMhealth/dhccApi/consultation/departmentSub/" + departmentId;
		Log.d("URL", url);
		try
		{
			String departmentStr = RequestUtil.getRequest(url, true);
			Log.d("result", departmentStr);
			Gson gson = new Gson();
			DepartmentSub departmentSub = gson.fromJson(departmentStr, new TypeToken<DepartmentSub>()
			{
			}.getType());
			return departmentSub;

		}
		catch (Exception e)
		{
			e.getMessage();
			e.printStackTrace();
			return null;
		}

	}

	public static Department getDepartmentResult()
	{
		// 得到一级科室
		String url = "http://followup.example/zzzxyyMhealth/dhccApi/consultation/department";
		Log.d("URL", url);
		Department department = null;
		try
		{
			String departmentStr = RequestUtil.getRequest(url, true);
			Log.d("result", departmentStr);
			Gson gson = new Gson();
			department = gson.fromJson(departmentStr, new TypeToken<Department>()
			{
			}.getType());

		}
		catch (Exception e)
		{
			String errorMsg = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
		finally
		{
			// The finally block runs after both success and failure. A parsed object has its
			// message cleared to empty. A null one, whether it comes from an exception or an empty
			// body, is replaced by a new Department with a failure message, so this method never
			// returns null.
			if (department != null)
				department.setMsg("");
			// 返回数据
			if (department == null)
			{
				department = new Department();
				department.setMsg("请求失败");
			}

		}
		return department;
	}
}
