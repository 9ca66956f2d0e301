package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 分享
 */
public class ShareParam implements Serializable {
    public String businessId;
    public String shareType;
    public String userId;
    public String userFlag;
    public String createId;
    public String createFlag;
    public String msg;
}
