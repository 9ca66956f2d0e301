/*
 * Plain stand-in for iLiveSDK's ILiveMessageListener (not served here, and no video or IM service
 * can be had): new room messages.
 */
package com.tencent.ilivesdk.listener;

import com.tencent.ilivesdk.data.ILiveMessage;

public interface ILiveMessageListener {
    void onNewMessage(ILiveMessage message);
}
