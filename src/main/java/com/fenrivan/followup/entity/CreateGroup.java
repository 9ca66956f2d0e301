/*
 * Request body for creating a group: room id, name, description, owner doctor id, head image URL
 * and the member list.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 创建群 - 入参实体类
 *
 */
public class CreateGroup {

    public String roomId; // 群id
    public String groupName; // 群名称
    public String groupDesc; // 讨论组描述
    public String doctorId; // 医生id
    public String headUrl; // 头像地址
    public List<Members> members;


    /**
     * Each member defaults to isManager "0", isTop "0" and userType "D". The one-argument
     * constructor keeps "D", and the two-argument one replaces it with the given type.
     */
    public static class Members implements Serializable {
        public String doctorId;// 医生id
        public String isManager = "0"; // 是否是管理员 0不是 1是
        public String isTop = "0"; // 是否群置顶 0否 1是
        public String userType = "D";

        public Members(String doctorId) {
            this.doctorId = doctorId;
        }

        public Members(String doctorId, String userType) {
            this.doctorId = doctorId;
            this.userType = userType;
        }


    }


}
