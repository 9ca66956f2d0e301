package com.fenrivan.followup.entity;

/**
 * 通话成员: a doctor shown in a group voice call
 */
public class MemberInfo {
    public String doctorId;
    public String name;
    public String avatar;
}
