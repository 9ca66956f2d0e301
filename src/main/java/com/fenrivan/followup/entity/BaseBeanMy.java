package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * Envelope of the server's answers: {"success":bool,"msg":str}; the *4Json answers add data.
 */
public class BaseBeanMy implements Serializable {
    public boolean success;
    public String msg;

    public BaseBeanMy() {
    }

    public BaseBeanMy(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
