/*
 * Holds parallel lists of phones, user ids and user tels next to a list of per-user entries. None
 * of the lists is created here, so each one is null until it is assigned.
 */
package com.fenrivan.followup.entity;

import java.util.ArrayList;

public class UserIdPhone {

    /**
     * The total is kept as a String, not a number.
     */
    public String totals;
    public ArrayList<String> phones;
    public ArrayList<String> userIds;
    public ArrayList<String> userTels;
    public ArrayList<UserListBean> userList;

    public static class UserListBean {

        public String dossierId;
        public String userId;
        public String phone;
        public String userPhone;

        /**
         * The three-argument form also sets dossierId, and the two-argument form below leaves it
         * null; neither one sets userPhone.
         */
        public UserListBean(String dossierId, String userId, String phone) {
            this.dossierId = dossierId;
            this.userId = userId;
            this.phone = phone;
        }

        public UserListBean(String userId, String phone) {
            this.userId = userId;
            this.phone = phone;
        }
    }
}
