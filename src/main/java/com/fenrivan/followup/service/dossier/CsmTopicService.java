/*
 * Wraps the followup server's topic and dossier HTTP endpoints. Each public method builds a URL,
 * with path segments and query values filled in by String.format, and sends it through RequestUtil
 * as a GET or a JSON POST. Gson then parses the reply into a result bean. No method returns null:
 * an empty or unparsable reply, or any exception, yields a fresh bean whose msg holds a fixed
 * error prefix, with the exception message appended in the catch case. The class holds no per-call
 * state, so the shared instance from getInstance can serve every caller.
 */
package com.fenrivan.followup.service.dossier;

import android.util.Log;

import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.dossier.CsmTopic4Json;
import com.fenrivan.followup.entity.dossier.SaveTopic;
import com.fenrivan.followup.entity.dossier.TopicGroup4Json;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CsmTopicService {
    /**
     * Holds the lazily created shared instance that getInstance returns; it stays null until the
     * first call.
     */
    public static CsmTopicService csmTopicService;
    /**
     * Synchronized, so two threads making the first call together cannot each create and keep a
     * different instance.
     */
    public static synchronized CsmTopicService getInstance(){
        if(csmTopicService==null){
            csmTopicService=new CsmTopicService();
        }
        return csmTopicService;
    }

    /**
     * Serialises the SaveTopic bean to JSON with Gson and POSTs it to the saveTopic endpoint, then
     * parses the reply into a BaseBeanMy.
     */
    public BaseBeanMy saveTopic(SaveTopic saveTopic) {
        Gson gson = new Gson();
        LogUtils.i( "URL"+"http://followup.example/csmz/clientApi/csmTopic/saveTopic");
        final String dataJson = gson.toJson(saveTopic);
        LogUtils.i( "dataJson"+dataJson);
        BaseBeanMy baseBean = null;
        try {
            String json = RequestUtil.postJson("http://followup.example/csmz/clientApi/csmTopic/saveTopic", dataJson);
            LogUtils.i( "json"+json);

            // The anonymous TypeToken subclass captures the target type; for the non-generic
            // BaseBeanMy this matches passing BaseBeanMy.class.
            Type type = new TypeToken<BaseBeanMy>() {
            }.getType();
            baseBean = gson.fromJson(json, type);
            // Gson.fromJson returns null for a null or blank reply, so this branch keeps the
            // guarantee that callers always receive a bean to inspect.
            if (baseBean == null) {
                baseBean = new BaseBeanMy();
                baseBean.msg = "请求服务器异常，" ;
            }

        } catch (Exception e) {
            // Network errors and malformed JSON both land here, and the exception message is
            // appended after the fixed prefix so callers can show the cause.
            baseBean = new BaseBeanMy();
            baseBean.msg = "请求服务器异常，" + e.getMessage();
            e.printStackTrace();
        }
        return baseBean;
    }

    /**
     * Deletes a topic with a GET whose last path segment is the id, e.g. topicId "42" gives
     * .../csmTopic/delTopic/42; the reply is handled like saveTopic's.
     */
    public BaseBeanMy delTopic(String topicId){
        Log.d("msg",topicId);
        Gson gson = new Gson();
        String URL= String.format("http://followup.example/csmz/clientApi/csmTopic/delTopic/%s",topicId);
        LogMe.d("URL",URL);
        BaseBeanMy baseBean = null;
        try {
            String jsomResult = RequestUtil.getRequest(URL, false);
            LogMe.d("json", jsomResult);
            Type type= new TypeToken<BaseBeanMy>() {}.getType();
            baseBean = gson.fromJson(jsomResult, type);
            if (null == baseBean) {
                baseBean = new BaseBeanMy();
                baseBean.msg = "请求服务器异常，" ;
            }
        } catch (Exception e1) {
            baseBean = new BaseBeanMy();
            baseBean.msg = "请求服务器异常，" + e1.getMessage();
            e1.printStackTrace();
        }
        return baseBean;
    }
    /**
     * Same GET-and-parse flow as delTopic, but against the dossier/deleteDossier endpoint with the
     * dossier id as the last path segment.
     */
    public BaseBeanMy delDossier(String dossierId){
        Log.d("msg",dossierId);
        Gson gson = new Gson();
        String URL= String.format("http://followup.example/csmz/clientApi/dossier/deleteDossier/%s",dossierId);
        LogMe.d("URL",URL);
        BaseBeanMy baseBean = null;
        try {
            String jsomResult = RequestUtil.getRequest(URL, false);
            LogMe.d("json", jsomResult);
            Type type= new TypeToken<BaseBeanMy>() {}.getType();
            baseBean = gson.fromJson(jsomResult, type);
            if (null == baseBean) {
                baseBean = new BaseBeanMy();
                baseBean.msg = "请求服务器异常，" ;
            }
        } catch (Exception e1) {
            baseBean = new BaseBeanMy();
            baseBean.msg = "请求服务器异常，" + e1.getMessage();
            e1.printStackTrace();
        }
        return baseBean;
    }

    /**
     * Puts doctorId in the path and teamId in the query, e.g. ("d1","t2") gives
     * .../findByDocId/d1?teamId=t2; a null argument is written as the text "null" by
     * String.format.
     */
    public CsmTopic4Json findByDocId(String doctorId,String teamId){
        String url=String.format("http://followup.example/csmz/clientApi/csmTopic/findByDocId/%s"+"?teamId=%s",doctorId,teamId);
        LogMe.d("URL",url);
        CsmTopic4Json data=null;
        try{
            String result=RequestUtil.getRequest(url,false);
            LogMe.d("json",result);
            Gson gson=new Gson();
            Type type=new TypeToken<CsmTopic4Json>(){}.getType();
            data=gson.fromJson(result,type);
            if(data==null){
                data=new CsmTopic4Json();
                data.msg="请求服务器异常，";
            }

        }catch (Exception e){
            data=new CsmTopic4Json();
            data.msg="请求服务器异常，"+e.getMessage();
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Uses the same URL shape as findByDocId against findTopicList and parses the reply into a
     * TopicGroup4Json, whose data list may be absent.
     */
    public TopicGroup4Json findTopicList(String doctorId,String teamId){
        String url=String.format("http://followup.example/csmz/clientApi/csmTopic/findTopicList/%s"+"?teamId=%s",doctorId,teamId);
        LogUtils.i("URL:"+url);
        TopicGroup4Json data=null;
        try{
            String result=RequestUtil.getRequest(url,false);
            LogUtils.i("result:"+result);
            Gson gson=new Gson();
            Type type=new TypeToken<TopicGroup4Json>(){}.getType();
            data=gson.fromJson(result,type);
            // Both checks are needed before logging the size, because either the whole reply or
            // its data list can be null.
            if(data!=null&&data.data!=null){
                LogUtils.i("size:"+data.data.size());
            }

            if(data==null){
                data=new TopicGroup4Json();
                data.msg="请求服务器异常，";
            }

        }catch (Exception e){
            data=new TopicGroup4Json();
            data.msg="请求服务器异常，"+e.getMessage();
            e.printStackTrace();
        }
        return data;

    }
    /**
     * The format string has one placeholder, so only topicId enters the URL; String.format ignores
     * the surplus teamId and docId arguments.
     */
    public BaseBeanMy deleteDossier(String topicId,String teamId,String docId){
        Gson gson = new Gson();
        String URL = String.format("http://followup.example/csmz/clientApi/dossier/deleteDossier/%s",topicId,teamId, docId);
        LogUtils.i(URL);
        BaseBeanMy baseBean = null;
        try {
            String jsomResult = RequestUtil.getRequest(URL, false);
            LogUtils.i(jsomResult);
            Type type= new TypeToken<BaseBeanMy>() {}.getType();
            baseBean = gson.fromJson(jsomResult, type);
            if (null == baseBean) {
                baseBean = new BaseBeanMy();
                baseBean.msg = "请求服务器异常，" ;
            }
        } catch (Exception e1) {
            baseBean = new BaseBeanMy();
            baseBean.msg = "请求服务器异常，" + e1.getMessage();
            e1.printStackTrace();
        }
        return baseBean;
    }
}
