/*
 * Wraps the doctor-settings calls of the follow-up server behind one shared instance: service
 * offerings, availability status, notices, visit schedules, consultation orders and flow data.
 * Every method follows the same path: it builds the endpoint URL from its arguments, sends it
 * through RequestUtil as a GET, a form POST or a JSON POST, and lets Gson map the reply onto the
 * matching response entity. A null parse result or any Exception is turned into a new entity whose
 * msg carries an error text, so callers always get a non-null object and never see the exception.
 * The class keeps no per-call state, so its calls need no particular order.
 */
package com.fenrivan.followup.service;

import android.net.Uri;

import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.DoctorScheduleSave;
import com.fenrivan.followup.entity.DoctorStatusRes4Json;
import com.fenrivan.followup.entity.DoctorTimeRes4Json;
import com.fenrivan.followup.entity.DoctorTitleRes4Json;
import com.fenrivan.followup.entity.FlowRes4Json;
import com.fenrivan.followup.entity.MyPrivadeServiceNewRes4Json;
import com.fenrivan.followup.entity.OrderInfo4json;
import com.fenrivan.followup.entity.StopNoticeBill;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 设置属性
 *
 */
public class MySettingRoomService {
	
	/**
	 * Lazily created single instance; the class has no other fields, so sharing it across callers
	 * needs only the synchronized getter below.
	 */
	private static MySettingRoomService service;
	
	private MySettingRoomService() {
		
	}

	/**
	 * Synchronized so that two threads calling this for the first time at once cannot each create
	 * an instance; later calls return the same object.
	 */
	public static synchronized MySettingRoomService getInstance() {
		if (service == null) {
			service = new MySettingRoomService();
		}
		
		return service;
	}

	/**
	 * 获取医生的服务，包括开通未开通什么的
	 */
	public MyPrivadeServiceNewRes4Json getMyPrivadeServiceNew(String doctorId, String typeId) {
		MyPrivadeServiceNewRes4Json myPrivadeServiceNewRes4Json;
		// Doctor id goes into the path and typeId into the query string, e.g. doctorId "12" and
		// typeId "3" give .../doctorSupply/12?typeId=3; neither value is encoded, so both must
		// already be URL-safe.
		String url = String.format("http://followup.example/mhealth/dhccApi/doctorService/doctorSupply/%s?typeId=%s", doctorId, typeId);
		LogMe.d("URL", url);
		try 
		{
			String json = RequestUtil.getRequest(url, true);
			
			LogMe.d("json", json);
			
			// Gson returns null for a null or empty body instead of throwing, which is why this
			// null check is needed in addition to the catch.
			myPrivadeServiceNewRes4Json = new Gson().fromJson(json,
					new TypeToken<MyPrivadeServiceNewRes4Json>() {
					}.getType());
			if(null == myPrivadeServiceNewRes4Json) {
				myPrivadeServiceNewRes4Json = new MyPrivadeServiceNewRes4Json();
				// Only this method's fallbacks set success to false explicitly; the other methods
				// set msg alone.
				myPrivadeServiceNewRes4Json.success = false;
				myPrivadeServiceNewRes4Json.msg = "请求服务器异常";
			}
		} 
		catch (Exception e) 
		{
			myPrivadeServiceNewRes4Json = new MyPrivadeServiceNewRes4Json();
			myPrivadeServiceNewRes4Json.success = false;
			myPrivadeServiceNewRes4Json.msg = "请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return myPrivadeServiceNewRes4Json;
	}

	/**
	 * 删除选定项的服务
	 */
	public BaseBeanMy deletePhoneService(String docId, String serId,
			int typeId, int status) {
		BaseBeanMy deletePhoneServiceRes;
		// typeId is an int but is formatted with %s, which still prints its decimal value, while
		// status uses %d; e.g. ids "7" and "40", typeId 2 and status 1 give
		// .../deletePhoneService/7/40/2/1.
		String url = String.format("http://followup.example/mhealth/dhccApi/doctorService/deletePhoneService/%s/%s/%s/%d", docId, serId, typeId, status);
		try {
			String json = RequestUtil.getRequest(url, true);
			LogMe.d("json", json);
			deletePhoneServiceRes = new Gson().fromJson(json,
					new TypeToken<BaseBeanMy>() {
					}.getType());
			if (null == deletePhoneServiceRes) {
				deletePhoneServiceRes = new BaseBeanMy();
				deletePhoneServiceRes.msg = "请求服务器异常，";
			}
		} catch (Exception e) {
			deletePhoneServiceRes = new BaseBeanMy();
			deletePhoneServiceRes.msg = "请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return deletePhoneServiceRes;
	}

	/**
	 * 保存选定的信息
	 */
	public BaseBeanMy saveOrUpdateService(String doctorId, String serviceId,
			String cost, String limitValue, String serviceDesc, int typeId,
			String isCsm) {
		BaseBeanMy SaveOrUpdateServiceRes;
		// Only serviceDesc passes through Uri.encode, so spaces, '&' or non-ASCII characters in it
		// stay inside one query parameter; the other values go in verbatim and must already be
		// URL-safe.
		String url = String.format("http://followup.example/mhealth/dhccApi/doctorService/saveOrUpdateService?doctorId=%s&serviceId=%s&cost=%s&limitValue=%s&serviceDesc=%s&typeId=%d&isCsm=%s", doctorId, serviceId, cost, limitValue, Uri.encode(serviceDesc), typeId, isCsm);
		try {
			String json = RequestUtil.getRequest(url, true);
			LogMe.d("json", json);
			SaveOrUpdateServiceRes = new Gson().fromJson(json,
					new TypeToken<BaseBeanMy>() {
					}.getType());
			if (null == SaveOrUpdateServiceRes) {
				SaveOrUpdateServiceRes = new BaseBeanMy();
				SaveOrUpdateServiceRes.msg = "请求服务器异常，";
			}
		} catch (Exception e) {
			SaveOrUpdateServiceRes = new BaseBeanMy();
			SaveOrUpdateServiceRes.msg = "请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return SaveOrUpdateServiceRes;
	}

	/**
	 * 向服务器提交服务状态修改的申请
	 */
	public BaseBeanMy updateService(String doctorId, String serviceId, int status) {
		BaseBeanMy updateServiceRes;
		// Status is sent as a decimal path segment, e.g. doctor "12", service "40" and status 0
		// give .../updateServiceStatus/12/40/0.
		String url = String.format("http://followup.example/mhealth/dhccApi/doctorService/updateServiceStatus/%s/%s/%d", doctorId, serviceId, status);
		try {
			String json = RequestUtil.getRequest(url, true);
			LogMe.d("json", json);
			updateServiceRes = new Gson().fromJson(json,
					new TypeToken<BaseBeanMy>() {
					}.getType());
			if (null == updateServiceRes) {
				updateServiceRes = new BaseBeanMy();
				updateServiceRes.msg = "请求服务器异常，";
			}
		} catch (Exception e) {
			updateServiceRes = new BaseBeanMy();
			updateServiceRes.msg = "请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return updateServiceRes;
	}

	/**
	 * 保存选定的图文声明信息
	 */
	public BaseBeanMy saveStopNotice(StopNoticeBill stopNoticeBill) {
		BaseBeanMy saveStopNoticeRes;
		Gson gson = new Gson();
		// The notice bill is serialized to JSON by Gson and sent as the request body of a POST,
		// rather than being placed in the URL as the GET calls do.
		String json = gson.toJson(stopNoticeBill);
		String url = "http://followup.example/mhealth/dhccApi/doctorService/saveNotice";
		try {
			// postJson returns the reply body, which is then mapped onto BaseBeanMy the same way
			// as the GET replies.
			String retJson = RequestUtil.postJson(url, json);
			LogMe.d("json", retJson);
			saveStopNoticeRes = new Gson().fromJson(retJson,
					new TypeToken<BaseBeanMy>() {
					}.getType());
			if (null == saveStopNoticeRes) {
				saveStopNoticeRes = new BaseBeanMy();
				saveStopNoticeRes.msg = "请求服务器异常，";
			}
		} catch (Exception e) {
			saveStopNoticeRes = new BaseBeanMy();
			saveStopNoticeRes.msg = "请求服务器异常，"+e.getMessage();
			e.printStackTrace();
		}
		return saveStopNoticeRes;
	}

	/**
	 * 获取医生状态设置信息
	 */
	public DoctorStatusRes4Json getDoctorStatusSchedule(String doctorId) {
		DoctorStatusRes4Json doctorStatusRes4Json;
		String url = String.format("http://followup.example/mhealth/dhccApi/doctorService/getAppStatus/%s", doctorId);
		LogMe.d("URL", url);
		try {
			String repJson = RequestUtil.getRequest(url, true);
			LogMe.d("json", repJson);
			doctorStatusRes4Json = new Gson().fromJson(repJson,
					new TypeToken<DoctorStatusRes4Json>() {
					}.getType());
			if (null == doctorStatusRes4Json) {
				doctorStatusRes4Json = new DoctorStatusRes4Json();
				doctorStatusRes4Json.msg = "请求服务器异常，";
			}
		} catch (Exception e) {
			doctorStatusRes4Json = new DoctorStatusRes4Json();
			doctorStatusRes4Json.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return doctorStatusRes4Json;
	}

	/**
	 * 修改医生状态
	 */
	public BaseBeanMy DoctorScheduleService(String doctorId, String oppositeId) {
		BaseBeanMy doctorScheduleServiceRes;
		String url = String.format("http://followup.example/mhealth/dhccApi/doctorService/appSetting/%s/%s", doctorId, oppositeId);
		try {
			// The form POST carries no fields (null), so both ids reach the server only through
			// the path.
			String retJson = RequestUtil.postForm(url, null, false);
			LogMe.d("json", retJson);
			doctorScheduleServiceRes = new Gson().fromJson(retJson,
					new TypeToken<BaseBeanMy>() {
					}.getType());
			if (null == doctorScheduleServiceRes) {
				doctorScheduleServiceRes = new BaseBeanMy();
				doctorScheduleServiceRes.msg = "请求服务器异常";
			}
		} catch (Exception e) {
			doctorScheduleServiceRes = new BaseBeanMy();
			doctorScheduleServiceRes.msg = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
		return doctorScheduleServiceRes;
	}

	/**
	 * 获取医生声明信息
	 */
	public DoctorTitleRes4Json getDoctorTitleSchedule(String doctorId) {
		DoctorTitleRes4Json doctorTitleRes4Json;
		// Built by concatenation rather than String.format with the same result; a null doctorId
		// would become the text "null" in the path.
		String url = "http://followup.example/mhealth/dhccApi/doctorService/getNotice/"
				+ doctorId;
		LogUtils.i(url);
		try {
			String repJson = RequestUtil.getRequest(url, true);
			LogUtils.i(repJson);
			doctorTitleRes4Json = new Gson().fromJson(repJson,
					new TypeToken<DoctorTitleRes4Json>() {
					}.getType());
			if (null == doctorTitleRes4Json) {
				doctorTitleRes4Json = new DoctorTitleRes4Json();
				doctorTitleRes4Json.msg = "请求服务器异常，";
			}
		} catch (Exception e) {
			doctorTitleRes4Json = new DoctorTitleRes4Json();
			doctorTitleRes4Json.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return doctorTitleRes4Json;
	}

	/**
	 * 提取医生出诊时间
	 */
	public DoctorTimeRes4Json getDoctorTimeSchedule(String doctorId) {
		DoctorTimeRes4Json doctorTimeRes4Json;
		String url = "http://followup.example/mhealth/dhccApi/doctorService/scheduleList/"
				+ doctorId;
		LogMe.d("URL", url);
		try {
			String repJson = RequestUtil.getRequest(url, true);
			LogMe.d("json", repJson);
			doctorTimeRes4Json = new Gson().fromJson(repJson,
					new TypeToken<DoctorTimeRes4Json>() {
					}.getType());
			if (null == doctorTimeRes4Json) {
				doctorTimeRes4Json = new DoctorTimeRes4Json();
				doctorTimeRes4Json.msg = "请求服务器异常，";
			}
		} catch (Exception e) {
			doctorTimeRes4Json = new DoctorTimeRes4Json();
			doctorTimeRes4Json.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return doctorTimeRes4Json;
	}

	/**
	 * 医生时间安排保存
	 */
	public BaseBeanMy scheduleDoctorSave(DoctorScheduleSave doctorScheduleSave) {
		BaseBeanMy scheduleDoctorSaveRes;
		Gson gson = new Gson();
		String json = gson.toJson(doctorScheduleSave);
		String url = "http://followup.example/mhealth/dhccApi/doctorService/saveSchedule";
		LogMe.d("URL", url);
		try {
			// Unlike the other calls, the reply body is not logged here.
			String retJson = RequestUtil.postJson(url, json);
			scheduleDoctorSaveRes = new Gson().fromJson(retJson,
					new TypeToken<BaseBeanMy>() {
					}.getType());
			if (null == scheduleDoctorSaveRes) {
				scheduleDoctorSaveRes = new BaseBeanMy();
				// Both failure paths report the same fixed message without the exception text, so
				// the caller cannot tell an empty reply from a request failure.
				scheduleDoctorSaveRes.msg = "保存失败!";
			}
		} catch (Exception e) {
			e.printStackTrace();
			scheduleDoctorSaveRes = new BaseBeanMy();
			scheduleDoctorSaveRes.msg = "保存失败!";
		}
		return scheduleDoctorSaveRes;
	}

	/**
	 * 删除医生安排时间
	 */
	public BaseBeanMy scheduleDoctorDelete(String scheduleId) {
		BaseBeanMy deleteScheduleRes;
		String url = String.format("http://followup.example/mhealth/dhccApi/doctorService/deleteSchedule/%s", scheduleId);
		try {
			// The schedule is identified only by its id in the path and is sent as an empty form
			// POST.
			String retJson = RequestUtil.postForm(url, null, false);
			LogMe.d("json", retJson);
			deleteScheduleRes = new Gson().fromJson(retJson,
					new TypeToken<BaseBeanMy>() {
					}.getType());
			if (null == deleteScheduleRes) {
				deleteScheduleRes = new BaseBeanMy();
				deleteScheduleRes.msg = "请求服务器异常";
			}
		} catch (Exception e) {
			deleteScheduleRes = new BaseBeanMy();
			deleteScheduleRes.msg = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
		return deleteScheduleRes;
	}

	/**
	 * 提取医生咨询订单
	 */
	public OrderInfo4json getOrderListSchedule(int orderState, String doctorId,
											   int pageNo, int pageSize) {
		OrderInfo4json orderInfo4json;
		// Path segments are order state, doctor id, page number and page size in that order, e.g.
		// state 1, doctor "12", page 1 and size 10 give .../findPat/1/12/1/10;
		// OrderProcessService.listQuestions calls the same endpoint.
		String url = String.format("http://followup.example/mhealth/dhccApi/doc/findPat/%d/%s/%d/%d", orderState, doctorId, pageNo, pageSize);
		LogUtils.i(url);
		try {
			String json = RequestUtil.getRequest(url, true);
			LogUtils.i(json);
			orderInfo4json = new Gson().fromJson(json,
					new TypeToken<OrderInfo4json>() {
					}.getType());
			if (null == orderInfo4json) {
				orderInfo4json = new OrderInfo4json();
				orderInfo4json.msg = "请求服务器异常";
			}
		} catch (Exception e) {
			orderInfo4json = new OrderInfo4json();
			orderInfo4json.msg = "请求服务器异常" + e.getMessage();
			e.printStackTrace();
		}
		return orderInfo4json;
	}

	/**
	 * 获取医生的流量
	 */
	public FlowRes4Json getFlowStatus(String appType, String IMEI, String mobile, String code) {
		FlowRes4Json flowRes4Json;
		// This call targets a different API root (mhealthApi/rest) from the rest of the class and
		// carries the device IMEI, mobile number and code in the query string.
		String url = String.format("http://followup.example/mhealthApi/rest/appInterface/appFlow?appType=%s&IMEI=%s&mobile=%s&code=%s", appType, IMEI, mobile, code);
		// Only the part before '?' is logged, so the IMEI, mobile number and code stay out of the
		// log; the format string always contains '?', so indexOf never returns -1 here.
		LogMe.d("URL", url.substring(0, url.indexOf('?')));
		try {
			// Sent as an empty form POST even though all its values travel in the URL query.
			String repJson = RequestUtil.postForm(url, null, false);
			LogMe.d("json", repJson);
			flowRes4Json = new Gson().fromJson(repJson,
					new TypeToken<FlowRes4Json>() {
					}.getType());
			if (null == flowRes4Json) {
				flowRes4Json = new FlowRes4Json();
				flowRes4Json.msg = "请求服务器异常";
			}
		} catch (Exception e) {
			flowRes4Json = new FlowRes4Json();
			flowRes4Json.msg = "请求服务器异常，" + e.getMessage();
			e.printStackTrace();
		}
		return flowRes4Json;
	}

}
