/*
 * Plain stand-in for the old Tencent IMSDK's TIMGroupManager (not served here, and no video or IM
 * service can be had): no group service: a member list comes back empty.
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        callback.onSuccess(new ArrayList<TIMGroupMemberInfo>());
    }
}
