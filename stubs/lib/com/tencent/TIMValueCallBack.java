/*
 * Plain stand-in for the old Tencent IMSDK's TIMValueCallBack (not served here, and no video or IM
 * service can be had): the answer to a request.
 */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
