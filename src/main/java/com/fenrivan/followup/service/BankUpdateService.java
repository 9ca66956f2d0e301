/*
 * Manages a doctor's bank accounts on the backend: listing them, deleting one, marking one as
 * default, adding or updating one, and fetching the list of selectable banks. Every method builds
 * a URL from its arguments, sends a GET or a form POST through RequestUtil, and parses the reply
 * with Gson. Failures are split two ways so callers can tell them apart. A reply that parses to
 * null gives an object built with false and a server-error message, while any thrown exception
 * gives one built with false and a request-failed message. The only state is the lazily created
 * singleton.
 */
package com.fenrivan.followup.service;

import android.util.Log;

import com.fenrivan.followup.entity.BankUpdateRes4Json;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.QueryBankListRes4Json;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class BankUpdateService
{
	private static BankUpdateService bankService;

	private BankUpdateService()
	{

	}

	/**
	 * synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized BankUpdateService getInstance()
	{
		if (bankService == null)
		{
			bankService = new BankUpdateService();
		}
		return bankService;
	}

	public BankUpdateRes4Json getBankListByDoctId(String doctId)
	{
		String url = "http://followup.example/zzzxyyMhealth/dhccApi/doctor/account/" + doctId;
		LogUtils.i(url);
		try
		{
			String result = RequestUtil.getRequest(url, false);
			LogUtils.i(result);
			Gson gson = new Gson();
			BankUpdateRes4Json bankList = gson.fromJson(result, new TypeToken<BankUpdateRes4Json>()
			{
			}.getType());
			// This branch covers a null or empty body, which Gson parses to null; malformed JSON
			// throws instead and lands in the catch below, which sets the other message.
			if (bankList == null)
			{
				bankList = new BankUpdateRes4Json(false, "请求服务器异常！");
			}
			return bankList;
		}
		catch (Exception e)
		{
			BankUpdateRes4Json bankList = new BankUpdateRes4Json(false, "请求失败！");
			e.printStackTrace();
			return bankList;
		}

	}

	public BaseBeanMy deleteBankByDoctId(String doctId, String id)
	{
		String url = "http://followup.example/zzzxyyMhealth/dhccApi/doctor/deleteAccount/" + doctId + "/" + id;
		try
		{
			// The doctor id and the account id travel in the path, so no form is passed;
			// setDefaultBank uses the same shape against its own endpoint.
			String result = RequestUtil.postForm(url, null, false);
			Log.d("url", result);
			Gson gson = new Gson();
			BaseBeanMy baseBank = gson.fromJson(result, new TypeToken<BaseBeanMy>()
			{
			}.getType());
			if (baseBank == null)
			{
				baseBank = new BaseBeanMy(false, "请求服务器异常！");
			}
			return baseBank;
		}
		catch (Exception e)
		{
			BaseBeanMy baseBank = new BaseBeanMy(false, "请求失败！");
			e.printStackTrace();
			return baseBank;
		}

	}

	public BaseBeanMy setDefaultBank(String doctId, String id)
	{
		String url = "http://followup.example/zzzxyyMhealth/dhccApi/doctor/defaultAccount/" + doctId + "/" + id;
		try
		{
			String result = RequestUtil.postForm(url, null, false);
			Log.d("url", result);
			Gson gson = new Gson();
			BaseBeanMy baseBank = gson.fromJson(result, new TypeToken<BaseBeanMy>()
			{
			}.getType());
			if (baseBank == null)
			{
				baseBank = new BaseBeanMy(false, "请求服务器异常！");
			}
			return baseBank;
		}
		catch (Exception e)
		{
			BaseBeanMy baseBank = new BaseBeanMy(false, "请求失败！");
			e.printStackTrace();
			return baseBank;
		}

	}

	public QueryBankListRes4Json listBankManage()
	{
		String url = "http://followup.example/zzzxyyMhealth/dhccApi/doctor/banks";
		try
		{
			String result = RequestUtil.getRequest(url, false);
			Log.d("url", result);

			Gson gson = new Gson();

			QueryBankListRes4Json queryBankList = gson.fromJson(result, new TypeToken<QueryBankListRes4Json>()
			{
			}.getType());
			if (queryBankList == null)
			{
				queryBankList = new QueryBankListRes4Json(false, "请求服务器异常！");
			}
			return queryBankList;

		}
		catch (Exception e)
		{
			QueryBankListRes4Json queryBankList = new QueryBankListRes4Json(false, "请求失败！");
			e.printStackTrace();
			return queryBankList;
		}
	}

	public BankUpdateRes4Json addNewBank(String doctId, String id, String bankCardNo, String accountName,
										 String accountSubName, String bank, String idCard, String defaultFlag)
	{
		// The eight arguments fill the URL in parameter order: doctId becomes the path segment,
		// and id through defaultFlag become the query values. For example, defaultFlag "1" makes
		// the URL end with defaultFlag=1. String.format inserts each value exactly as given.
		String url = String
				.format("http://followup.example/zzzxyyMhealth/dhccApi/doctor/updateAccount/%s?id=%s&bankCardNo=%s&accountName=%s&accountSubName=%s&bank=%s&idCard=%s&defaultFlag=%s",
						doctId, id, bankCardNo, accountName, accountSubName, bank, idCard, defaultFlag);
		try
		{
			Log.d("msg", "updateAccount/" + doctId);
			String result = RequestUtil.postForm(url, null, false);
			// Only the body length is logged here, with 0 for a null reply, where the other
			// methods log the whole body.
			Log.d("msg", "updateAccount response length: " + (result == null ? 0 : result.length()));

			Gson gson = new Gson();
			BankUpdateRes4Json addBankList = gson.fromJson(result, new TypeToken<BankUpdateRes4Json>()
			{
			}.getType());
			if (addBankList == null)
			{
				addBankList = new BankUpdateRes4Json(false, "请求服务器异常！");
			}
			return addBankList;
		}
		catch (Exception e)
		{
			BankUpdateRes4Json addBankList = new BankUpdateRes4Json(false, "请求失败！");
			e.printStackTrace();
			return addBankList;

		}

	}

}
