/*
 * Plain stand-in for iLiveSDK's ILiveCallBack (not served here, and no video or IM service can be
 * had): the answer to a request.
 */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
