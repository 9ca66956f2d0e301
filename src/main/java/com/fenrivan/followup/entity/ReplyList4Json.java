/*
 * Response model for a message-reply thread. ReplyData holds the patient and doctor details, the
 * reply list, and account identifiers. Each field is public and also has a getter and setter that
 * read or write that same field, so both ways of access see the same value.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 消息回复解析数据封装对象
 */
public class ReplyList4Json extends BaseBeanMy {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null until it is filled; the constructor sets only success and msg.
     */
    public ReplyData data;

    /**
     * Takes a boxed Boolean and assigns both inherited fields directly after the implicit super()
     * call.
     */
    public ReplyList4Json(Boolean success, String msg) {
        super.success = success;
        super.msg = msg;
    }

    public class ReplyData {

        public String userName;
        public String doctorName;
        public String userAge;
        public String userProfilePhotoUrl;
        public String healingId;
        public String unifiedUserId;
        public String docUnifiedUserId;
        public String docPassword;
        public String resultIndex;
        public String gender;
        /**
         * Both the public field and the accessors below refer to this one list reference.
         */
        public List<ReplyInfo> replyList;

        /**
         * Returns the stored reference itself, so changes a caller makes to the list show up in
         * this object.
         */
        public List<ReplyInfo> getReplyList() {
            return replyList;
        }

        /**
         * Stores the given reference as is; null is accepted and later returned by the getter.
         */
        public void setReplyList(List<ReplyInfo> replyList) {
            this.replyList = replyList;
        }

        /**
         * Plain field access, like every other getter and setter below: none of them checks or
         * converts its value.
         */
        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getUserAge() {
            return userAge;
        }

        public void setUserAge(String userAge) {
            this.userAge = userAge;
        }

        public String getUserProfilePhotoUrl() {
            return userProfilePhotoUrl;
        }

        public void setUserProfilePhotoUrl(String userProfilePhotoUrl) {
            this.userProfilePhotoUrl = userProfilePhotoUrl;
        }

        public String getHealingId() {
            return healingId;
        }

        public void setHealingId(String healingId) {
            this.healingId = healingId;
        }

        public String getUnifiedUserId() {
            return unifiedUserId;
        }

        public void setUnifiedUserId(String unifiedUserId) {
            this.unifiedUserId = unifiedUserId;
        }

        public String getDocUnifiedUserId() {
            return docUnifiedUserId;
        }

        public void setDocUnifiedUserId(String docUnifiedUserId) {
            this.docUnifiedUserId = docUnifiedUserId;
        }

        public String getDocPassword() {
            return docPassword;
        }

        public void setDocPassword(String docPassword) {
            this.docPassword = docPassword;
        }

        public String getResultIndex() {
            return resultIndex;
        }

        public void setResultIndex(String resultIndex) {
            this.resultIndex = resultIndex;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }
    }


}
