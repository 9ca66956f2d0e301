package com.fenrivan.followup.entity.dossier;

import java.io.Serializable;

/**
 * 专题
 */
public class CsmTopic implements Serializable {
    public String id;
    public String topic_name;
    public String topic_des;
    public String team_id;
    public String owner;
    public String create_user;
    public String csm_num;
    public String att_id;
    public String is_share;
    public String disable;
    public String valid_time;
}
