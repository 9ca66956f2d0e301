package com.fenrivan.followup.entity.message;

import com.fenrivan.followup.entity.BaseBeanMy;
import com.fenrivan.followup.entity.MessageInfo;

import java.util.List;

/**
 * 消息列表
 */
public class Message4Json extends BaseBeanMy {
    public List<MessageInfo> data;
}
