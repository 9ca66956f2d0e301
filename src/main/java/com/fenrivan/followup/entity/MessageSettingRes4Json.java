package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 消息设置
 */
public class MessageSettingRes4Json extends BaseBeanMy {
    public Setting data;

    public MessageSettingRes4Json(String code, boolean success, String msg) {
        super(success, msg);
    }

    public MessageSettingRes4Json() {
    }

    public static class Setting implements Serializable {
        public String on_flag;
    }
}
