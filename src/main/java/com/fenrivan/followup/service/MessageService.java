/*
 * Wraps the server endpoints for messages, replies, reply settings, reply templates and default
 * page settings. Each method builds a URL from its arguments, calls RequestUtil.getRequest or
 * postJson, logs the URL and body, and parses the returned string with a fresh Gson into the
 * method's result type. Failures come back as result objects with success false and a message,
 * rather than as exceptions. The methods share no state besides the singleton and can be called in
 * any order. The request helpers return the response string directly, so each call waits for the
 * server.
 */
package com.fenrivan.followup.service;

import android.util.Log;

import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.entity.AllMessageInfo;
import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.MessageInfo;
import com.fenrivan.followup.entity.MessageModel;
import com.fenrivan.followup.entity.MessageSettingRes4Json;
import com.fenrivan.followup.entity.ModelInfo;
import com.fenrivan.followup.entity.ReplyList4Json;
import com.fenrivan.followup.entity.SaveModelResult;
import com.fenrivan.followup.entity.message.Message4Json;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageService {
    /**
     * Public, so any code can read or replace the instance that getInstance hands out.
     */
    public static MessageService messageService;

    /**
     * Lazy creation under the class lock; the first caller builds the instance and later callers
     * get the same one.
     */
    public static synchronized MessageService getInstance() {
        if (messageService == null) {
            messageService = new MessageService();
        }
        return messageService;
    }

    /**
     * 获取消息列表
     */
    public Message4Json listMessage(String userId, int page, int pageSize) {
        Message4Json messageRes = null;
        // page and pageSize go into the path with %d, e.g. user "u1", page 2, size 20 gives
        // .../listMessage/u1/2/20.
        String url = String.format("http://api.followup.example/csmz/dhccApi/message/listMessage/%s/%d/%d", userId, page, pageSize);
        LogUtils.i(url);
        try {
            String json = RequestUtil.getRequest(url, false);
            LogUtils.i(json);
            Gson gson = new Gson();

            messageRes = gson.fromJson(json, new TypeToken<Message4Json>() {
            }.getType());
            // Gson yields null for an empty body; an empty Message4Json is returned instead, so
            // this method never returns null.
            if (null == messageRes) {
                messageRes = new Message4Json();
            }
        } catch (Exception e) {
            messageRes = new Message4Json();
            e.printStackTrace();
        }
        return messageRes;
    }

    public BaseBeanMy delMessage(String id) {
        BaseBeanMy baseBean = null;
        // Deletes one message by id with a GET request; the id is placed as-is in the last path
        // segment.
        String url = String.format("http://api.followup.example/csmz/dhccApi/message/deleteMsg/%s", id);
        Log.d("msg", url);
        try {
            String json = RequestUtil.getRequest(url, false);
            Log.d("msg", json);
            Gson gson = new Gson();
            baseBean = gson.fromJson(json, BaseBeanMy.class);
        } catch (Exception e) {
            baseBean = new BaseBeanMy();
            baseBean.success = false;
            baseBean.msg = "网络开小差了，请稍候再试";
        }
        return baseBean;
    }

    /**
     * 会话回复
     */
    public BaseBeanMy sendMessage(MessageInfo messageInfo) {
        BaseBeanMy baseBean = null;
        Gson gson = new Gson();
        String url = "http://api.followup.example/csmz/dhccApi/reply/sendReply";
        Log.d("URL", url);
        // The whole MessageInfo is serialized by Gson as the POST body, so its field names become
        // the JSON keys sent.
        String dataJson = gson.toJson(messageInfo);
        Log.d("dataJson", dataJson);
        try {
            String json = RequestUtil.postJson(url, dataJson);
            // A null response is turned into a failure object before any parsing is attempted.
            if (json == null) {
                baseBean = new BaseBeanMy(false, "服务器异常");
            } else {
                LogMe.d("json", json);
                baseBean = gson.fromJson(json, new TypeToken<BaseBeanMy>() {
                }.getType());
            }
        } catch (Exception e) {
            baseBean = new BaseBeanMy(false, "请求服务器异常");
            e.printStackTrace();
        }
        return baseBean;
    }

    /**
     * 医生消息发送
     */
    public BaseBeanMy doctorSendAllMessage(AllMessageInfo allMessageInfo) {
        BaseBeanMy baseBean = null;
        Gson gson = new Gson();
        String url = "http://api.followup.example/csmz/dhccApi/message/sendAllMsg";
        LogUtils.i(url);
        // Overwrites teamId on the caller's object with the application's current team before
        // serialization, so any value the caller set there is replaced.
        allMessageInfo.teamId = MyApplication.getInstance().getCurrentTeamId();
        String dataJson = gson.toJson(allMessageInfo);
        LogUtils.i(dataJson);
        try {
            // Unlike the other posts here, this one passes an explicit third argument to postJson:
            // 10 * 60 * 1000 = 600000.
            String json = RequestUtil.postJson(url, dataJson, 10 * 60 * 1000);
            LogUtils.i(json);
            // Both null and empty bodies return a failure at once, without going through the catch
            // block.
            if (null == json || "".equals(json)) {
                return new BaseBeanMy(false, "请求服务器异常");
            }
            baseBean = gson.fromJson(json, new TypeToken<BaseBeanMy>() {
            }.getType());
        } catch (Exception e) {
            baseBean = new BaseBeanMy(false, "请求服务器异常");
            e.printStackTrace();
        }
        return baseBean;
    }

    public ReplyList4Json queryReplyList(String userId, String startTime, String endTime) {
        ReplyList4Json replyListRes = null;
        // startTime and endTime go unencoded into path segments, so a '/' inside either would
        // split them into extra segments.
        String url = String.format("http://api.followup.example/csmz/dhccApi/reply/replyList/%s/%s/%s", userId, startTime, endTime);
        LogUtils.i(url);
        try {
            String json = RequestUtil.getRequest(url, false);
            LogUtils.i(json);
            Gson gson = new Gson();

            replyListRes = gson.fromJson(json, new TypeToken<ReplyList4Json>() {
            }.getType());
            // A null parse result and an exception both yield the same failure object, so callers
            // cannot tell them apart by message.
            if (null == replyListRes) {
                replyListRes = new ReplyList4Json(false, "接口调用异常");
            }
        } catch (Exception e) {
            replyListRes = new ReplyList4Json(false, "接口调用异常");
            e.printStackTrace();
        }
        return replyListRes;
    }

    public BaseBeanMy updateMsgStatus(String id) {
        BaseBeanMy baseBean = null;
        // Same request and fallback shape as delMessage, against the updateMsgStatus endpoint with
        // a single id.
        String url = String.format("http://api.followup.example/csmz/dhccApi/message/updateMsgStatus/%s", id);
        Log.d("msg", url);
        try {
            String json = RequestUtil.getRequest(url, false);
            Log.d("msg", json);
            Gson gson = new Gson();
            baseBean = gson.fromJson(json, BaseBeanMy.class);
        } catch (Exception e) {
            baseBean = new BaseBeanMy();
            baseBean.success = false;
            baseBean.msg = "网络开小差了，请稍候再试";
        }
        return baseBean;
    }

    public BaseBeanMy updateOneMsgStatus(String id) {
        BaseBeanMy baseBean = null;
        // Same as the one-argument updateMsgStatus, but targets updateMsgStatusById.
        String url = String.format("http://api.followup.example/csmz/dhccApi/message/updateMsgStatusById/%s", id);
        Log.d("msg", url);
        try {
            String json = RequestUtil.getRequest(url, false);
            Log.d("msg", json);
            Gson gson = new Gson();
            baseBean = gson.fromJson(json, BaseBeanMy.class);
        } catch (Exception e) {
            baseBean = new BaseBeanMy();
            baseBean.success = false;
            baseBean.msg = "网络开小差了，请稍候再试";
        }
        return baseBean;
    }

    public BaseBeanMy updateMsgStatus(String doctorId, String msgId) {
        BaseBeanMy baseBean = null;
        // This overload uses a different base path from the one-argument version. It also treats a
        // null parse result as a failure with the shorter message "请求失败", while exceptions get the
        // retry message.
        String url = String.format("http://api.followup.example/zzzxyyJklApi/rest/msg/updatingCsmMsgStatus/%s/%s", doctorId, msgId);
        try {
            String json = RequestUtil.getRequest(url, false);
            Gson gson = new Gson();
            baseBean = gson.fromJson(json, BaseBeanMy.class);
            if (baseBean == null) {
                baseBean = new BaseBeanMy();
                baseBean.success = false;
                baseBean.msg = "请求失败";
            }
        } catch (Exception e) {
            baseBean = new BaseBeanMy();
            baseBean.success = false;
            baseBean.msg = "网络开小差了，请稍候再试";
        }
        return baseBean;
    }

    public BaseBeanMy updateMsgStatusNew(String doctorId, String msgId, String replyStatus) {
        BaseBeanMy baseBean = null;
        // Adds replyStatus as a third path segment; otherwise behaves like the two-argument
        // updateMsgStatus.
        String url = String.format("http://api.followup.example/zzzxyyJklApi/rest/msg/updatingCsmMsgStatusNew/%s/%s/%s", doctorId, msgId, replyStatus);
        try {
            String json = RequestUtil.getRequest(url, false);
            Gson gson = new Gson();
            baseBean = gson.fromJson(json, BaseBeanMy.class);
            if (baseBean == null) {
                baseBean = new BaseBeanMy();
                baseBean.success = false;
                baseBean.msg = "请求失败";
            }
        } catch (Exception e) {
            baseBean = new BaseBeanMy();
            baseBean.success = false;
            baseBean.msg = "网络开小差了，请稍候再试";
        }
        return baseBean;
    }

    public MessageSettingRes4Json GetMessageSetting(String doctorId, String teamCode) {
        MessageSettingRes4Json result = null;
        // This overload calls updateSetting with the team code; the one-argument overload below
        // calls findReplySetting. Both give a MessageSettingRes4Json with an empty first argument
        // and false on failure.
        String url = String.format("http://api.followup.example/csmz/dhccApi/reply/updateSetting/%s/%s", doctorId, teamCode);
        LogMe.d("URL", url);
        try {
            String json = RequestUtil.getRequest(url, false);
            LogMe.d("json", json);
            Gson gson = new Gson();
            result = gson.fromJson(json, new TypeToken<MessageSettingRes4Json>() {
            }.getType());
            if (null == result) {
                result = new MessageSettingRes4Json("", false, "接口调用异常");
            }
        } catch (Exception e) {
            result = new MessageSettingRes4Json("", false, "接口调用异常");
            e.printStackTrace();
        }
        return result;
    }

    public BaseBeanMy setDefaultSf(Map<String, String> map) {
        BaseBeanMy baseBean = null;
        Gson gson = new Gson();
        String url = "http://api.followup.example/zzzxyyJklApi/rest/doctor/saveOrUpdateCsmPageDefaultSettings";
        LogUtils.i(url);
        // JSONObject copies the map's entries into a JSON object, so each key becomes a top-level
        // field of the POST body.
        JSONObject jsonObject = new JSONObject(map);
        LogUtils.i(jsonObject.toString());
        try {
            String json = RequestUtil.postJson(url, jsonObject.toString());
            LogUtils.i(json);
            baseBean = gson.fromJson(json, new TypeToken<BaseBeanMy>() {
            }.getType());
            // These fallbacks set only msg, so success keeps whatever the no-argument BaseBeanMy
            // constructor gives it.
            if (null == baseBean) {
                baseBean = new BaseBeanMy();
                baseBean.msg = "请求服务器异常，";
            }
        } catch (Exception e) {
            baseBean = new BaseBeanMy();
            // The exception message is appended after the trailing comma of the fixed text.
            baseBean.msg = "请求服务器异常，" + e.getMessage();
            e.printStackTrace();
        }
        return baseBean;
    }

    public Map<String, String> getCsmPageDefaultSettings(String doctorId) {
        Map<String, String> map = new HashMap<>();
        // Settings come back as a flat map; the key "success" mapped to "false" marks a failure.
        String url = String.format("http://api.followup.example/zzzxyyJklApi/rest/doctor/getCsmPageDefaultSettings/%s", doctorId);
        LogMe.d("URL", url);
        try {
            String json = RequestUtil.getRequest(url, false);
            LogMe.d("json", json);
            Gson gson = new Gson();
            // Parsed with the raw HashMap class, so Gson chooses value types from the JSON itself
            // (numbers become Double, objects become nested maps) rather than String.
            map = gson.fromJson(json, HashMap.class);
            if (null == map) {
                map = new HashMap<>();
                map.put("success", "false");
            }
        } catch (Exception e) {
            // If the request or parsing throws before the assignment, map is still the empty one
            // created at the start, so the result is just success=false.
            e.printStackTrace();
            map.put("success", "false");
        }
        return map;
    }

    public MessageSettingRes4Json GetMessageSetting(String doctorId) {
        MessageSettingRes4Json result = null;
        // Unlike the two-argument overload, this one reads the settings through findReplySetting
        // and needs only the doctor ID.
        String url = String.format("http://api.followup.example/csmz/dhccApi/reply/findReplySetting/%s", doctorId);
        LogMe.d("URL", url);
        try {
            String json = RequestUtil.getRequest(url, false);
            LogMe.d("json", json);
            Gson gson = new Gson();
            result = gson.fromJson(json, new TypeToken<MessageSettingRes4Json>() {
            }.getType());
            if (null == result) {
                result = new MessageSettingRes4Json("", false, "接口调用异常");
            }
        } catch (Exception e) {
            result = new MessageSettingRes4Json("", false, "接口调用异常");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * /csmz/dhccApi/reply/saveModel
     */
    public SaveModelResult saveModel(ModelInfo info) {
        SaveModelResult result = null;
        Gson gson = new Gson();
        String url = "http://api.followup.example/csmz/dhccApi/reply/saveModel";
        LogUtils.i(url);

        // The ModelInfo is serialized as the POST body, so its field names decide the keys the
        // server receives.
        String dataJson = gson.toJson(info);
        LogUtils.i(dataJson);
        try {
            String json = RequestUtil.postJson(url, dataJson);
            // A null response and a thrown exception both give a SaveModelResult with success
            // false and the same message.
            if (null == json) {
                result = new SaveModelResult();
                result.msg = "服务器异常";
                result.success = false;
            } else {
                LogUtils.i("json" + json);
                result = gson.fromJson(json, new TypeToken<SaveModelResult>() {
                }.getType());
            }
        } catch (Exception e) {
            result = new SaveModelResult();
            result.msg = "服务器异常";
            result.success = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 修改模板
     */
    public SaveModelResult updateModel(ModelInfo info) {
        SaveModelResult result = null;
        Gson gson = new Gson();
        // Same flow as saveModel, but posts to updatingModel; the server is expected to find the
        // template from the ModelInfo fields.
        String url = "http://api.followup.example/csmz/dhccApi/reply/updatingModel";
        LogUtils.i(url);
        String dataJson = gson.toJson(info);
        LogUtils.i(dataJson);
        try {
            String json = RequestUtil.postJson(url, dataJson);
            if (null == json) {
                result = new SaveModelResult();
                result.msg = "服务器异常";
                result.success = false;
            } else {
                LogUtils.i("json" + json);
                result = gson.fromJson(json, new TypeToken<SaveModelResult>() {
                }.getType());
            }
        } catch (Exception e) {
            result = new SaveModelResult();
            result.msg = "服务器异常";
            result.success = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除模板
     */
    public BaseBeanMy deleteModel(String modelId) {
        BaseBeanMy result = null;
        Gson gson = new Gson();
        // modelId is concatenated onto the path rather than formatted, and the delete is sent as a
        // GET request.
        String url = "http://api.followup.example/csmz/dhccApi/reply/deleteModel/" + modelId;
        LogUtils.i(url);
        try {
            String json = RequestUtil.getRequest(url, false);
            LogUtils.i(json);
            // A null response becomes a failure before parsing; otherwise the body is logged a
            // second time with a "json" prefix and then parsed.
            if (null == json) {
                result = new BaseBeanMy();
                result.msg = "服务器异常";
                result.success = false;
            } else {
                LogUtils.i("json" + json);
                result = gson.fromJson(json, new TypeToken<BaseBeanMy>() {
                }.getType());
            }
        } catch (Exception e) {
            result = new BaseBeanMy();
            result.msg = "服务器异常";
            result.success = false;
            e.printStackTrace();
        }
        return result;
    }

    public MessageModel GetModelList(String doctorId) {
        MessageModel result = null;
        // Lists the reply templates for a doctor.
        String url = String.format("http://api.followup.example/csmz/dhccApi/reply/replyModelList/%s", doctorId);
        LogUtils.i(url);
        try {
            String json = RequestUtil.getRequest(url, false);
            LogUtils.i("rusult:" + json);
            Gson gson = new Gson();
            result = gson.fromJson(json, new TypeToken<MessageModel>() {
            }.getType());
            // A null parse result and an exception both give a MessageModel with success false and
            // the same message.
            if (null == result) {
                result = new MessageModel();
                result.success = false;
                result.msg = "接口调用异常";
            }
        } catch (Exception e) {
            result = new MessageModel();
            result.success = false;
            result.msg = "接口调用异常";
            e.printStackTrace();
        }
        return result;
    }
}
