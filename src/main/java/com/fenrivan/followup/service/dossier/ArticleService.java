/*
 * Wraps calls to the follow-up server's HTTP APIs. Each method builds a URL, sends a GET, a JSON
 * POST or a multipart upload through RequestUtil, logs the URL and the reply via LogMe, and turns
 * the reply into a result bean with Gson. Exceptions never reach callers: each method catches them
 * and returns a fallback bean carrying an error message, so callers check the bean instead of
 * catching. The class holds no per-request state, so the one instance from getInstance can serve
 * every caller.
 */
package com.fenrivan.followup.service.dossier;

import com.fenrivan.followup.entity.ArticleInfo;
import com.fenrivan.followup.entity.ArticleList4Json;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.File4Json;
import com.fenrivan.followup.entity.FormFile;
import com.fenrivan.followup.entity.PatientInfo4Json;
import com.fenrivan.followup.entity.ShareParam;
import com.fenrivan.followup.entity.Topic4Json1;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ArticleService {
    /**
     * Backing field for the lazy singleton. It is public and non-final, so code elsewhere can read
     * or replace it without going through getInstance.
     */
    public static ArticleService as;

    /**
     * Synchronized so that concurrent first calls create only one instance. After that, each call
     * still takes the lock but only returns the field.
     */
    public static synchronized ArticleService getInstance() {
        if (as == null) {
            as = new ArticleService();
        }
        return as;
    }

    /**
     * 健康资讯列表
     */
    public ArticleList4Json queryArticleList(String doctorId, int pageNo, int pageSize) {
        // Placeholders fill in order: doctorId, then pageNo and pageSize as decimals. For example,
        // doctor "d7", page 2 and size 10 give doc/articleList/d7/1/2/10; the 1 segment is fixed.
        String action = "doc/articleList/%s/1/%d/%d";
        String url = String.format("http://followup.example/mhealth/clientApi/" + action, doctorId, pageNo, pageSize);
        LogMe.d("URL", url);
        ArticleList4Json bean = null;
        try {
            String json = RequestUtil.getRequest(url, false);
            LogMe.d("json", json);
            Gson gson = new Gson();
            Type type = new TypeToken<ArticleList4Json>() {
            }.getType();
            bean = gson.fromJson(json, type);
            // A null from Gson is replaced here, so this method never returns null to callers.
            if (bean == null) {
                bean = new ArticleList4Json(false, "请求服务器异常");
            }
        } catch (Exception e) {
            // The exception message is appended to the error text, so a caller that shows msg also
            // shows the cause.
            bean = new ArticleList4Json(false, "请求服务器异常" + e.getMessage());
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 查询话题列表
     */
    public Topic4Json1 queryTopicList(String logName, String doctorId, String topicId) {
        // Three-segment variant; the two-argument overload below calls the same path without the
        // topicId segment.
        String action = "rest/csmTopic/listTopics/%s/%s/%s";
        String url = String.format("http://followup.example/healthApi/" + action, logName, doctorId, topicId);
        LogMe.d("URL", url);
        Topic4Json1 bean = null;
        try {
            String json = RequestUtil.getRequest(url,false);
            LogMe.d("json", json);
            Gson gson = new Gson();
            Type type = new TypeToken<Topic4Json1>() {
            }.getType();
            bean = gson.fromJson(json, type);
            if (bean == null) {
                bean = new Topic4Json1(false, "请求服务器异常");
            }
        } catch (Exception e) {
            bean = new Topic4Json1(false, "请求服务器异常" + e.getMessage());
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 查询话题列表
     */
    public Topic4Json1 queryTopicList(String logName, String doctorId) {
        String action = "rest/csmTopic/listTopics/%s/%s";
        String url = String.format("http://followup.example/healthApi/" + action, logName, doctorId);
        LogMe.d("URL", url);
        Topic4Json1 bean = null;
        try {
            String json = RequestUtil.getRequest(url,false);
            LogMe.d("json", json);
            Gson gson = new Gson();
            Type type = new TypeToken<Topic4Json1>() {
            }.getType();
            bean = gson.fromJson(json, type);
            if (bean == null) {
                bean = new Topic4Json1(false, "请求服务器异常");
            }
        } catch (Exception e) {
            bean = new Topic4Json1(false, "请求服务器异常" + e.getMessage());
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 查询患者列表
     */
    public PatientInfo4Json queryPatientList(String action, String logName, String doctorId, int pageNo, int pageSize) {

        // action is a format pattern supplied by the caller and receives five arguments in order.
        // The third is always null, which a %s turns into the text "null", and arguments beyond
        // those the pattern uses are ignored.
        String url = String.format(action, logName, doctorId, null, pageNo, pageSize);
        LogMe.d("URL", url);
        PatientInfo4Json bean = null;
        try {
            String json = RequestUtil.getRequest(url,false);
            LogMe.d("json", json);
            Gson gson = new Gson();
            Type type = new TypeToken<PatientInfo4Json>() {
            }.getType();
            bean = gson.fromJson(json, type);
            if (bean == null) {
                bean = new PatientInfo4Json(false, "请求服务器异常");
            }
        } catch (Exception e) {
            bean = new PatientInfo4Json(false, "请求服务器异常" + e.getMessage());
            e.printStackTrace();
        }
        return bean;

    }

    public BaseBeanMy saveArticle(String doctorId, ArticleInfo articleInfo) {
        Gson gson = new Gson();
        String action = "doc/saveArticle/%s";
        String url = String.format("http://followup.example/mhealth/clientApi/" + action, doctorId);
        LogMe.d("URL", url);
        // The article is serialised to JSON and posted as the request body to a path keyed by
        // doctorId.
        String dataJson = gson.toJson(articleInfo);
        LogMe.d("dataJson", dataJson);
        BaseBeanMy baseBean = null;
        try {
            String json = RequestUtil.postJson(url, dataJson);
            LogMe.d("json", json);
            baseBean = gson.fromJson(json, BaseBeanMy.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This single null check covers both an exception (baseBean stays null) and a parse that
        // yields null. Unlike the query methods, the fallback here never carries the exception
        // message.
        if (baseBean == null) {
            baseBean = new BaseBeanMy(false, "请求服务器异常");
        }
        return baseBean;
    }

    /**
     * 分享文章
     */
    public BaseBeanMy shareArticle(ShareParam share) {
        Gson gson = new Gson();
        String action = "share/saveShare";
        // Only exceptions produce the fallback bean in this method; if Gson yields null, that null
        // is returned to the caller.
        String url = "http://followup.example/csmz/clientApi/" + action;
        LogMe.d("URL", url);
        String dataJson = gson.toJson(share);
        LogMe.d("dataJson", dataJson);
        BaseBeanMy baseBean = null;
        try {
            String json = RequestUtil.postJson(url, dataJson);
            LogMe.d("json", json);

            Type type = new TypeToken<BaseBeanMy>() {
            }.getType();
            baseBean = gson.fromJson(json, type);

        } catch (Exception e) {
            baseBean = new BaseBeanMy(false, "请求服务器异常");
            e.printStackTrace();
        }

        return baseBean;
    }

    public File4Json updateUserInfo(Map<String, String> params, FormFile[] files) {
        File4Json file4Json = null;
        try {
            Gson gson = new Gson();
            String url = "http://followup.example/mhealthApi/rest/attachment/upload?businessType=%s&businessId=%s&uploadAvatar=%s";

            System.out.println("上传url==" + url);
            String jsonStr = RequestUtil.postFile(url, params, files);
            // The reply is trimmed to its JSON object: the search for '{' starts at index 1, and
            // the last character is dropped. For example, [{"a":1}] gives firstPosition 1 and
            // becomes {"a":1}. With no '{', indexOf returns -1, substring throws, and the catch
            // reports an upload failure.
            int firstPosition = jsonStr.indexOf("{", 1);

            String json = jsonStr.substring(firstPosition, jsonStr.length() - 1);
            LogMe.d("json", json);
            Type type = new TypeToken<File4Json>() {
            }.getType();
            file4Json = gson.fromJson(json, type);
            // A reply that parses to null gets its own message, distinct from the
            // transport-failure message set in the catch block.
            if (file4Json == null) {
                file4Json = new File4Json();
                file4Json.msg = "返回数据异常!";
            }
        } catch (Exception e) {
            e.printStackTrace();
            file4Json = new File4Json();
            file4Json.msg = "文件上传失败!";
        }
        return file4Json;
    }

}
