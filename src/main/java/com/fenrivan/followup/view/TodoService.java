package com.fenrivan.followup.view;

import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 功能描述：待办消息服务类
*/
public class TodoService {

    private static TodoService todoService = null;

    /**
     * Creates the single instance on first use; synchronized so two threads calling at once cannot
     * each build one.
     */
    public static synchronized TodoService getInstance() {
        if(todoService == null){
            todoService = new TodoService();
        }
        return todoService;
    }

    /**
     * Fills doctorId and teamId into the two path slots, does a GET, and parses the reply with
     * Gson. It never returns null: an empty reply (fromJson gives null) or any exception yields a
     * failed result with a fixed message, so callers only need to check success.
     */
    public TodoList4Json getTodoURL(String doctorId, String teamId) {
        TodoList4Json result;
        String tmpurl = "http://api.example/followupApi/rest/csmPlan/getPendingPlansNew/%s/%s";
        String url = String.format(tmpurl, doctorId, teamId);
        LogUtils.i(url);
        try {
            String resultstr = RequestUtil.getRequest(url, false);
            LogUtils.i(resultstr);
            Type type = new TypeToken<TodoList4Json>() {
            }.getType();
            result = new Gson().fromJson(resultstr, type);
            if (result == null) result = new TodoList4Json(false, "\u7cfb\u7edf\u5f00\u5c0f\u5dee\u4e86:) \u8bf7\u7a0d\u540e\u5c1d\u8bd5");
        } catch (Exception e) {
            result = new TodoList4Json(false, "\u7cfb\u7edf\u5f00\u5c0f\u5dee\u4e86:) \u8bf7\u7a0d\u540e\u5c1d\u8bd5");
            e.printStackTrace();
        }
        return result;
    }

}
