/*
 * Client-side wrapper for a follow-up server's healing and course-type endpoints. Each method
 * builds a fixed URL, sends a GET or a JSON POST through RequestUtil, and maps the reply onto a
 * response bean with Gson. No method throws to the caller: a network or parse failure, or a reply
 * that deserializes to null, becomes a fresh bean carrying an error message. The only state kept
 * is the shared singleton, and calls need no set order.
 */
package com.fenrivan.followup.service;

import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.HealDetial4Json;
import com.fenrivan.followup.entity.HealingAllGroupItem4Json;
import com.fenrivan.followup.entity.HealingAndTopics;
import com.fenrivan.followup.entity.HealingGroupAdd;
import com.fenrivan.followup.entity.HealingGroupItem4Json;
import com.fenrivan.followup.entity.HealingGroupSort;
import com.fenrivan.followup.entity.HealingGroupType4Json;
import com.fenrivan.followup.entity.SaveHealingInfo;
import com.fenrivan.followup.entity.UserPlans4Json;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stateless apart from the singleton, so one instance can serve every caller.
 */
public class HealingService {
    public static HealingService instance;

    /**
     * Created lazily on the first call; synchronizing on the class stops two first callers from
     * each building an instance. The field is public, so it can also be read or replaced directly.
     */
    public static synchronized HealingService getInstance() {
        if (null == instance) {
            instance=new HealingService();
        }
        return instance;
    }

    /**
     * Serializes the topics object as the POST body and returns the server's BaseBeanMy. On
     * failure only msg is filled in, and any exception text is appended to it.
     */
    public BaseBeanMy ruZu(HealingAndTopics topics) {
        BaseBeanMy moudle = null;
        String strUrl = "http://followup-server.example/csmz/dhccApi/healing/saveOrUpdateHealingTopicRel";
        Gson gson = new Gson();
        LogUtils.i(strUrl);
        String paramater = gson.toJson(topics);
        LogUtils.i(paramater);
        try {
            String json = RequestUtil.postJson(strUrl, paramater);
            LogUtils.i(json);
            // Gson yields null for an empty reply instead of throwing, which is why the null check
            // below is needed.
            moudle = gson.fromJson(json, new TypeToken<BaseBeanMy>() {
            }.getType());
            if (null == moudle) {
                moudle = new BaseBeanMy();
                moudle.msg = "请求服务器异常，";
            }
        } catch (Exception e) {
            moudle = new BaseBeanMy();
            moudle.msg = "请求服务器异常，" + e.getMessage();
            e.printStackTrace();
        }
        return moudle;
    }

    /**
     * Same flow as ruZu but posts to a different endpoint path and logs through LogMe with
     * tag/value pairs.
     */
    public BaseBeanMy saveHealingInfo(SaveHealingInfo healingInfo) {
        BaseBeanMy moudle = null;
        String strUrl = "http://followup-server.example/zzzxyyJklApi/rest/healing/saveOrUpdateHealing";
        Gson gson = new Gson();
        LogMe.d("URL", strUrl);
        String paramater = gson.toJson(healingInfo);
        LogMe.d("dataJson", paramater);
        try {
            String json = RequestUtil.postJson(strUrl, paramater);
            LogMe.d("json", json);
            moudle = gson.fromJson(json, new TypeToken<BaseBeanMy>() {
            }.getType());
            if (null == moudle) {
                moudle = new BaseBeanMy();
                moudle.msg = "请求服务器异常，";
            }
        } catch (Exception e) {
            moudle = new BaseBeanMy();
            moudle.msg = "请求服务器异常，" + e.getMessage();
            e.printStackTrace();
        }
        return moudle;
    }

    /**
     * The doctorId is formatted straight into the path, so a null id becomes the text "null" in
     * the URL. Unlike the methods below, this one has no null check after parsing, so an empty
     * reply returns null to the caller.
     */
    public UserPlans4Json userPlans(String doctorId) {
        String strUrl = String.format("http://followup-server.example/csmz/dhccApi/plan/userPlans/%s", doctorId);
        UserPlans4Json ret;
        try {
            String json = RequestUtil.getRequest(strUrl, false);
            Gson gson = new Gson();
            ret = gson.fromJson(json, UserPlans4Json.class);
        } catch (Exception e) {
            ret = new UserPlans4Json();
            ret.success = false;
            ret.msg = "网络开小差了，稍后再试";
        }
        return ret;
    }

    /**
     * Returns every course type for the doctor in one response object.
     */
    public HealingAllGroupItem4Json findAllCourse(String doctorId) {
        String strUrl = "http://followup-server.example/csmz/dhccApi/courseType/findAllCourseType/%s";
        strUrl = String.format(strUrl, doctorId);
        HealingAllGroupItem4Json ret = null;
        try {
            String json = RequestUtil.getRequest(strUrl, false);
            LogUtils.i(json);
            Gson gson = new Gson();
            ret = gson.fromJson(json, HealingAllGroupItem4Json.class);
        } catch (Exception e) {
            ret = new HealingAllGroupItem4Json();
            ret.success = false;
            ret.msg = "网络开小差了，稍后再试";
        } finally {
            // The catch already guarantees a bean on failure, so this branch only runs when Gson
            // returned null without throwing. Because the return statement comes after the finally
            // block, the reassignment here is what gets returned.
            if (null == ret) {
                ret = new HealingAllGroupItem4Json();
                ret.success = false;
                ret.msg = "网络开小差了，稍后再试";
            }
        }
        return ret;
    }

    /**
     * The level argument is sent as the parentId query value. For example, doctorId "7" and level
     * "0" give a path ending in findCourseType/7?parentId=0.
     */
    public HealingGroupItem4Json findCourseType(String doctorId, String level) {
        String strUrl = "http://followup-server.example/csmz/dhccApi/courseType/findCourseType/%s?parentId=%s";
        strUrl = String.format(strUrl, doctorId, level);
        System.out.println(strUrl);
        HealingGroupItem4Json ret = null;
        try {
            String json = RequestUtil.getRequest(strUrl, false);
            Gson gson = new Gson();
            ret = gson.fromJson(json, HealingGroupItem4Json.class);
        } catch (Exception e) {
            ret = new HealingGroupItem4Json();
            ret.success = false;
            ret.msg = "网络开小差了，稍后再试";
        } finally {
            if (null == ret) {
                ret = new HealingGroupItem4Json();
                ret.success = false;
                ret.msg = "网络开小差了，稍后再试";
            }
        }
        return ret;
    }

    /**
     * All three values go into the query string without URL encoding, so a value containing & or =
     * would change the query.
     */
    public HealingGroupType4Json findAddEditType(String doctorId, String commonTypeId, String level) {
        HealingGroupType4Json ret = null;
        String strUrl = "http://followup-server.example/csmz/dhccApi/courseType/findAddEditType?doctorId=%s&commonTypeId=%s&level=%s";
        strUrl = String.format(strUrl, doctorId, commonTypeId, level);
        System.out.println(strUrl);
        try {
            String json = RequestUtil.getRequest(strUrl, false);
            Gson gson = new Gson();
            ret = gson.fromJson(json, HealingGroupType4Json.class);
        } catch (Exception e) {
            ret = new HealingGroupType4Json();
            ret.success = false;
            ret.msg = "网络开小差了，稍后再试";
        } finally {
            if (null == ret) {
                ret = new HealingGroupType4Json();
                ret.success = false;
                ret.msg = "网络开小差了，稍后再试";
            }
        }
        return ret;
    }

    /**
     * Posts the whole list as a single JSON array. The toJson call sits outside the try, so a
     * serialization exception reaches the caller, whereas updateSort catches one.
     */
    public BaseBeanMy batchSaveCourseType(List<HealingGroupAdd> females) {
        BaseBeanMy ret = null;
        Gson gson = new Gson();
        String paramjson = gson.toJson(females);
        String strUrl = "http://followup-server.example/csmz/dhccApi/courseType/batchSaveCourseType";
        System.out.println(strUrl);
        System.out.println(paramjson);
        try {
            String json = RequestUtil.postJson(strUrl, paramjson);
            Gson gsons = new Gson();
            ret = gsons.fromJson(json, BaseBeanMy.class);
        } catch (Exception e) {
            // The exception message is dropped here, so callers only see the generic text.
            ret = new BaseBeanMy();
            ret.success = false;
            ret.msg = "网络开小差了，稍后再试";
        } finally {
            if (null == ret) {
                ret = new BaseBeanMy();
                ret.success = false;
                ret.msg = "网络开小差了，稍后再试";
            }
        }
        return ret;
    }

    /**
     * Deletion is requested with a GET on a path that carries the id, and the reply is parsed like
     * the other BaseBeanMy calls.
     */
    public BaseBeanMy delCourseType(String id) {
        BaseBeanMy ret = null;
        String strUrl = "http://followup-server.example/csmz/dhccApi/courseType/deleteType/%s";
        strUrl = String.format(strUrl, id);
        try {
            String json = RequestUtil.getRequest(strUrl, false);
            Gson gson = new Gson();
            ret = gson.fromJson(json, BaseBeanMy.class);
        } catch (Exception e) {
            ret = new BaseBeanMy();
            ret.success = false;
            ret.msg = "网络开小差了，稍后再试";
        } finally {
            if (null == ret) {
                ret = new BaseBeanMy();
                ret.success = false;
                ret.msg = "网络开小差了，稍后再试";
            }
        }
        return ret;
    }

    /**
     * Sends the new ordering as a JSON array of sort entries. Building the body inside the try
     * means a Gson failure also produces the fallback bean.
     */
    public BaseBeanMy updateSort(List<HealingGroupSort> days) {

        BaseBeanMy ret = null;
        try {
            Gson gson = new Gson();
            String paramjson = gson.toJson(days);
            String strUrl = "http://followup-server.example/csmz/dhccApi/courseType/updateSort";
            System.out.println(strUrl);
            System.out.println(paramjson);
            String json = RequestUtil.postJson(strUrl, paramjson);
            Gson gsons = new Gson();
            ret = gsons.fromJson(json, BaseBeanMy.class);
        } catch (Exception e) {
            ret = new BaseBeanMy();
            ret.success = false;
            ret.msg = "网络开小差了，稍后再试";
        } finally {
            if (null == ret) {
                ret = new BaseBeanMy();
                ret.success = false;
                ret.msg = "网络开小差了，稍后再试";
            }
        }
        return ret;
    }

    /**
     * Unlike the course-type calls, this one passes true as the second argument to getRequest and
     * uses a different API base path.
     */
    public HealDetial4Json findHealingDetail(String healingId) {
        HealDetial4Json ret;
        try {
            String strUrl = "http://followup-server.example/zzzxyyJklApi/rest/healing/getHealingDetail/%s";
            String url = String.format(strUrl, healingId);
            String json = RequestUtil.getRequest(url, true);
            LogUtils.d(json);
            ret = new Gson().fromJson(json, new TypeToken<HealDetial4Json>() {
            }.getType());
            // A null parse result gets the constructor message, while the catch below replaces
            // that message with the server-request text. So the two failure paths report different
            // msg values.
            if (ret == null) {
                ret = new HealDetial4Json(false, "系统异常！");
            }
        } catch (Exception e) {
            ret = new HealDetial4Json(false, "系统异常！");
            ret.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return ret;
    }
}
