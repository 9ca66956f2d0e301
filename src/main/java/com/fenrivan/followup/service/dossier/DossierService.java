/*
 * Client calls for dossier data against two server roots, healthApi/rest/... and
 * csmz/clientApi/.... Each call builds a URL, sends it with RequestUtil as a GET or a JSON POST of
 * a Gson-serialised bean, and parses the reply with Gson. Failure handling differs by method. Most
 * return a new bean whose msg holds a fixed error text, while finishCsm and getHealthData return
 * an empty bean with no message. getRegName falls back to a one-entry map. No method returns null,
 * and the shared instance keeps no state between calls.
 */
package com.fenrivan.followup.service.dossier;

import com.fenrivan.followup.entity.AddDossierNew;
import com.fenrivan.followup.entity.DossierAndHealingAndCourse;
import com.fenrivan.followup.entity.DossierList4Json;
import com.fenrivan.followup.entity.DossierPatientUser4Json;
import com.fenrivan.followup.entity.EndCsm;
import com.fenrivan.followup.entity.HealthData;
import com.fenrivan.followup.entity.HealthData4Json;
import com.fenrivan.followup.entity.dossier.DossierUserList4Json;
import com.fenrivan.followup.entity.dossier.EndCsmResult;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class DossierService {
    public static DossierService dossierService;
    /**
     * Lazily creates the single shared instance; the lock keeps concurrent first calls from
     * creating two.
     */
    public static synchronized DossierService getInstance(){
        if(dossierService==null){
            dossierService = new DossierService();
        }
        return dossierService;
    }
    /**
     * POSTs the combined dossier, healing and course bean as JSON to healthApi's savingDossier
     * endpoint and parses the reply into an AddDossierNew.
     */
    public AddDossierNew saveDossier4photo(DossierAndHealingAndCourse params) {
        Gson gson = new Gson();
        String URL = "http://followup.example/healthApi/" + "rest/dossier/savingDossier";
        LogUtils.i(URL);
        String json = gson.toJson(params);
        LogUtils.i(json);
        AddDossierNew addDossierNew=null;
        try {
            String jsomResult = RequestUtil.postJson(URL, json);
            LogUtils.i( jsomResult);
            Type type= new TypeToken<AddDossierNew>() {}.getType();
            addDossierNew = gson.fromJson(jsomResult, type);
            if (null == addDossierNew) {
                addDossierNew = new AddDossierNew();
                addDossierNew.msg = "请求服务器异常，" ;
            }
        } catch (Exception e1) {
            addDossierNew = new AddDossierNew();
            addDossierNew.msg = "请求服务器异常，" + e1.getMessage();
            e1.printStackTrace();
        }
        return addDossierNew;
    }
    /**
     * The modelId argument fills the teamId query slot. For example, ("d1","m2","t3","ab",1,20)
     * gives ...userList?doctorId=d1&teamId=m2&topicId=t3&keyWord=ab&pageNo=1&pageSize=20.
     */
    public DossierUserList4Json queryUserList(String docId, String modelId, String topicId, String keyword,
                                              int pageNo, int pageSize) {
        String action = "dossier/userList" + "?doctorId=%s&teamId=%s&topicId=%s&keyWord=%s&pageNo=%d&pageSize=%d";
        String URL = String.format("http://followup.example/csmz/clientApi/" + action,  docId,modelId, topicId, keyword, pageNo, pageSize);
        LogMe.d("URL", URL);
        DossierUserList4Json dossierUserList4Json = null;
        try {
            String jsomResult = RequestUtil.getRequest(URL, false);
            LogMe.d("json", jsomResult);
            Gson gson = new Gson();
            Type type= new TypeToken<DossierUserList4Json>() {}.getType();
            dossierUserList4Json = gson.fromJson(jsomResult, type);
            if (null == dossierUserList4Json) {
                dossierUserList4Json = new DossierUserList4Json();
                dossierUserList4Json.msg = "请求服务器异常，" ;
            }
        } catch (Exception e1) {
            dossierUserList4Json = new DossierUserList4Json();
            dossierUserList4Json.msg = "请求服务器异常，" + e1.getMessage();
            e1.printStackTrace();
        }
        return dossierUserList4Json;
    }
    /**
     * Hits the same userList URL as queryUserList but parses into DossierPatientUser4Json. The
     * signature lists pageSize before pageNo, and the format call passes them by name, so pageSize
     * 10, pageNo 2 still gives pageNo=2&pageSize=10.
     */
    public DossierPatientUser4Json DossierUserList(String doctorId, String teamId, String topicId, String keyWord, int pageSize, int pageNo) {

        String action = "dossier/userList" + "?doctorId=%s&teamId=%s&topicId=%s&keyWord=%s&pageNo=%d&pageSize=%d";
        String URL = String.format("http://followup.example/csmz/clientApi/" + action,  doctorId,teamId, topicId,keyWord,pageNo,pageSize);
        DossierPatientUser4Json result =null;
        try {
            String json= RequestUtil.getRequest(URL, true);
            Gson gson = new Gson();
            Type type= new TypeToken<DossierPatientUser4Json>() {}.getType();
            result = gson.fromJson(json, type);
            if(null==result){
                result = new DossierPatientUser4Json(false, "系统异常！");
            }
        } catch (Exception e) {
            // The constructor's message is replaced here by a different fixed text, so the
            // exception detail is not passed to the caller.
            result = new DossierPatientUser4Json(false, "系统异常！");
            result.msg = "请求服务器异常！";
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Gson writes the map as one JSON object, using its keys as field names, and that object is
     * POSTed to healthApi's listDossiers endpoint.
     */
    public DossierList4Json dossierList(Map<String, Object> params) {
        DossierList4Json result = null;
        try {
            Gson gson = new Gson();
            String dataJson = gson.toJson(params);
            LogUtils.i( dataJson);
            String action = "rest/dossier/listDossiers";
            String URL = "http://followup.example/healthApi/" + action;
            String json = RequestUtil.postJson(URL, dataJson);
            LogUtils.i( json);
            Type type = new TypeToken<DossierList4Json>() {
            }.getType();
            result = new Gson().fromJson(json, type);
            if (null == result) {
                result = new DossierList4Json(false, "系统异常！");
                result.msg = "请求服务器异常，";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = new DossierList4Json(false, "系统异常！");
            result.msg = "请求服务器异常，" + e.getMessage();
        }
        return result;

    }
    /**
     * Parses the reply as a flat string-to-string map. When the reply is null or the call fails,
     * the method returns a map whose single "data" key holds a fixed default label, so callers can
     * read "data" in every case.
     */
    public Map<String, String> getRegName(String regNo) {
        Map<String, String> data = null;
        String action = "rest/dossier/getRegName/%s";
        String URL = String.format("http://followup.example/healthApi/" + action, regNo);
        LogUtils.i(URL);
        try {
            String json = RequestUtil.getRequest(URL, false);
            LogUtils.i(json);
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            data = gson.fromJson(json, type);
            if (null == data) {
                data = new HashMap<String, String>();
                data.put("data", "登记号");
            }
        } catch (Exception e) {
            data = new HashMap<String, String>();
            data.put("data", "登记号");
            e.printStackTrace();
        }
        return data;
    }
    /**
     * 结束病案
     */
    public EndCsmResult finishCsm(EndCsm endCsm) {
        String action = "dossier/endCsm";
        String URL = "http://followup.example/csmz/clientApi/" + action;
        LogUtils.i(URL);

        try {
            Gson gson = new Gson();
            String json = gson.toJson(endCsm);
            LogUtils.i( json);

            String jsomResult = RequestUtil.postJson(URL, json);
            LogUtils.i( jsomResult);
            Type type = new TypeToken<EndCsmResult>() {
            }.getType();
            EndCsmResult endCsmResult = gson.fromJson(jsomResult, type);
            if (null == endCsmResult) {
                endCsmResult = new EndCsmResult();
            }
            return endCsmResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new EndCsmResult();
    }
    /**
     * Same flow as finishCsm: POSTs the HealthData bean to getHealthData and falls back to an
     * empty HealthData4Json on a null reply or any exception.
     */
    public HealthData4Json getHealthData(HealthData params) {
        String action = "dossier/getHealthData";
        String URL = "http://followup.example/csmz/clientApi/" + action;
        LogUtils.i(URL);

        try {
            Gson gson = new Gson();
            String json = gson.toJson(params);
            LogUtils.i( json);

            String jsomResult = RequestUtil.postJson(URL, json);
            LogUtils.i( jsomResult);
            Type type = new TypeToken<HealthData4Json>() {
            }.getType();
            HealthData4Json data = gson.fromJson(jsomResult, type);
            if (null == data) {
                data = new HealthData4Json();
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new HealthData4Json();
    }
}
