package com.fenrivan.followup.entity.dossier;

import java.io.Serializable;

/**
 * 保存专题
 */
public class SaveTopic implements Serializable {
    public String id;
    public String topicName;
    public String topicDes;
    public String teamId;
    public String owner;
    public String createUser;
    public String csmNum;
    public String attId;
    public String isShare;
    public String disable;
    public String validTime;
    public String updateTime;
}
