package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 单个患者的回复搜索
 */
public class SingleReplySearchData implements Serializable {
    public String doctorName;
    public String userName;
    public String doctorPhotoUrl;
    public String userPhotoUrl;
    public List<ResultListBean> resultList;

    public String getDoctorName() {
        return doctorName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDoctorPhotoUrl() {
        return doctorPhotoUrl;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean implements Serializable {
        public String id;
        public String reply_type;
        public String reply_content;
        public String reply_date;
        public String gender_code;

        public String getReply_type() {
            return reply_type;
        }

        public String getReply_content() {
            return reply_content;
        }

        public String getReply_date() {
            return reply_date;
        }

        public String getGender_code() {
            return gender_code;
        }

        public String getId() {
            return id;
        }
    }
}
