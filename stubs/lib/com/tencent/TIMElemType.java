/*
 * Plain stand-in for the old Tencent IMSDK's TIMElemType (not served here, and no video or IM
 * service can be had): the kinds of message element the app tells apart.
 */
package com.tencent;

public enum TIMElemType {
    GroupTips
}
