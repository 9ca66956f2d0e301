/*
 * Plain stand-in for iLiveSDK's ILiveTextMessage (not served here, and no video or IM service can
 * be had): a text message.
 */
package com.tencent.ilivesdk.data.msg;

import com.tencent.ilivesdk.data.ILiveMessage;

public class ILiveTextMessage extends ILiveMessage {
    private final String text;

    public ILiveTextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
