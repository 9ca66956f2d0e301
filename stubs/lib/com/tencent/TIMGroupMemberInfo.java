/*
 * Plain stand-in for the old Tencent IMSDK's TIMGroupMemberInfo (not served here, and no video or
 * IM service can be had): a group member's id.
 */
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;

    public TIMGroupMemberInfo(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }
}
