/*
 * Plain stand-in for the old Tencent IMSDK's TIMGroupTipsType (not served here, and no video or IM
 * service can be had): the group notices the app tells apart.
 */
package com.tencent;

public enum TIMGroupTipsType {
    Join,
    Quit
}
