package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 团队回复搜索
 */
public class TeamReplySearchData implements Serializable {
    public String doctorName;
    public String doctorPhoto;
    public List<ResultListBean> resultList;

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public static class ResultListBean implements Serializable {
        public String user_id;
        public String name;
        public String gender_code;
        public String userPhoto;
        public String keyWord;
        public String num;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getGender_code() {
            return gender_code;
        }

        public String getUserPhoto() {
            return userPhoto;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public String getNum() {
            return num;
        }
    }
}
