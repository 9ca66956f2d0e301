package com.fenrivan.followup.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞听写结果（ws/cw/w）拼成文字
 */
public class JsonParser {
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            LogUtils.e("iat result: " + e.getMessage());
        }
        return text.toString();
    }
}
