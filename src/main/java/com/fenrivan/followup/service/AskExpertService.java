/*
 * Wraps three backend calls: deleting an attachment by id, and fetching the province list and the
 * city list for one province. Each call sends a GET through RequestUtil, parses the reply with
 * Gson into an entity class, and turns any thrown exception into an entity that carries only a
 * failure message. The class is a lazily built singleton and keeps no other state, so its methods
 * can be called in any order.
 */
package com.fenrivan.followup.service;

import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.City4Json;
import com.fenrivan.followup.entity.File4Json;
import com.fenrivan.followup.entity.Province4Json;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AskExpertService
{
	private static AskExpertService askExpertService;

	private AskExpertService()
	{
	}

	/**
	 * synchronized so that concurrent first callers share one instance instead of each building
	 * its own.
	 */
	public static synchronized AskExpertService getInstance()
	{
		if (askExpertService == null)
		{
			askExpertService = new AskExpertService();
		}
		return askExpertService;
	}

	public BaseBeanMy delFileId(String fileId)
	{
		String url = String.format("http://followup.example/zzzxyyJklApi/rest/util/deleteAttachmment/%s", fileId);
		try
		{
			String str = RequestUtil.getRequest(url, true);
			Gson gson = new Gson();
			BaseBeanMy result = gson.fromJson(str, new TypeToken<BaseBeanMy>()
			{
			}.getType());
			// Gson returns null for a null or empty body, so this branch gives callers a non-null
			// result with a deletion-failure message; a File4Json can stand in here because it is
			// a BaseBeanMy.
			if (result == null)
			{
				result = new File4Json();
				result.msg = "文件删除失败!";
			}
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			BaseBeanMy result = new File4Json();
			result.msg = "文件删除失败!";
			return result;
		}
	}

	public City4Json listCity(String provinceId)
	{
		String url = "http://followup.example/zzzxyyMhealth/dhccApi/provinceCity/city/" + provinceId;
		try
		{
			String str = RequestUtil.getRequest(url, true);
			Gson gson = new Gson();
			City4Json result = gson.fromJson(str, new TypeToken<City4Json>()
			{
			}.getType());
			// Unlike delFileId, this method has no null check, so an empty body reaches the caller
			// as null; only exceptions get the fallback object.
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			City4Json result = new City4Json();
			result.msg = "请求服务器异常";
			return result;
		}
	}

	public Province4Json listProvince()
	{
		String url = "http://followup.example/zzzxyyMhealth/dhccApi/provinceCity/province/";
		try
		{
			String str = RequestUtil.getRequest(url, true);
			Gson gson = new Gson();
			Province4Json result = gson.fromJson(str, new TypeToken<Province4Json>()
			{
			}.getType());
			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Province4Json result = new Province4Json();
			result.msg = "请求服务器异常";
			return result;
		}
	}
}
