/*
 * Fetches doctor consultation orders from the follow-up server through one lazily created,
 * synchronized singleton: listQuestions loads a page of orders and getAskOrderResult loads the
 * detail of one order. Each method builds a URL, sends a GET through RequestUtil and maps the JSON
 * reply with Gson, turning any Exception into a fresh entity whose msg holds the error text.
 */
package com.fenrivan.followup.service;

import android.util.Log;

import com.fenrivan.followup.entity.OrderDetail4Json;
import com.fenrivan.followup.entity.OrderInfo4json;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 咨询订单接口
 *
 */
public class OrderProcessService {

	private static OrderProcessService orderProcessService;

	private OrderProcessService() {

	}

	public static synchronized OrderProcessService getInstance() {
		if (orderProcessService == null) {
			orderProcessService = new OrderProcessService();
		}

		return orderProcessService;
	}

	public OrderInfo4json listQuestions(String userId, int pageNo,
			int pageSize, int orderState) {
		OrderInfo4json orderInfo4json;
		// Segments are state, user id, page number and page size, e.g. state 0, user "12", page 1
		// and size 20 give .../findPat/0/12/1/20.
		String url = String.format("http://followup.example/mhealth/dhccApi/doc/findPat/%d/%s/%d/%d", orderState, userId, pageNo, pageSize);
		Log.d("URL", url);

		try {
			String json = RequestUtil.getRequest(url, true);
			Log.d("json", json);

			orderInfo4json = new Gson().fromJson(json,
					new TypeToken<OrderInfo4json>() {
					}.getType());
		} catch (Exception e) {
			orderInfo4json = new OrderInfo4json();
			orderInfo4json.msg = "请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return orderInfo4json;
	}

	public OrderDetail4Json getAskOrderResult(String orderId) {
		OrderDetail4Json orderDetail4Json;
		String url = "http://followup.example/healthApi/rest/advOrder/getPhoneOrderDetail/"
				+ orderId;
		LogUtils.i(url);
		try {
			String jsonRst = RequestUtil.getRequest(url, true);
			LogUtils.i(jsonRst);
			orderDetail4Json = new Gson().fromJson(jsonRst,
					new TypeToken<OrderDetail4Json>() {
					}.getType());
			if (null == orderDetail4Json) {
				// An empty reply is replaced by a detail object built through the two-argument
				// constructor, instead of setting msg afterwards as the catch does.
				orderDetail4Json = new OrderDetail4Json(false, "请求服务器异常，");
			}
		} catch (Exception e) {
			orderDetail4Json = new OrderDetail4Json();
			orderDetail4Json.msg = "请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return orderDetail4Json;
	}
}
