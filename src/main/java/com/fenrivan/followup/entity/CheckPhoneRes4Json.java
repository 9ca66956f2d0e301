/*
 * Phone check response: the inherited success flag and message plus a boolean data result.
 */
package com.fenrivan.followup.entity;

public class CheckPhoneRes4Json extends BaseBeanMy {
    public boolean data;

    public CheckPhoneRes4Json() {}

    public CheckPhoneRes4Json(boolean success, String msg) {
        super(success, msg);
    }
}
