/*
 * Chat message row for a multi-type list; every field is a raw JSON string, and getItemType splits
 * messages by sender.
 */
package com.fenrivan.followup.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.base.MyApplication;

/**
 * @description: 聊天消息实体类
 */
public class ChatMessage implements MultiItemEntity {
    public String send_time;
    public String msg_category;
    public String dossier_id;
    public String msg_type;
    public String from_id;
    public String hos_name;
    public String healing_id;
    public String title;
    public String userType;
    public String status;
    public String formName;
    public String content;
    public String title_name;
    public String doctor_head_url;
    public String name;
    public String duration;
    public String additional_info;
    public String finish_csm_flag;
    /**
     * Returns 0 when from_id equals the logged-in doctor's doctor_id and 1 otherwise, so own and
     * others' messages get different layouts. A null from_id gives 1, but a missing current doctor
     * or a null doctor_id throws.
     */
    @Override
    public int getItemType() {
        if (MyApplication.getInstance().getCurrDoctorICare().doctor_id.equals(from_id)) {
            return 0;
        } else {
            return 1;
        }
    }

}
