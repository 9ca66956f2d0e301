/*
 * Plain stand-in for iLiveSDK's ILiveOtherMessage (not served here, and no video or IM service can
 * be had): a message carrying an IM element.
 */
package com.tencent.ilivesdk.data.msg;

import com.tencent.TIMElem;
import com.tencent.ilivesdk.data.ILiveMessage;

public class ILiveOtherMessage extends ILiveMessage {
    private final TIMElem elem;

    public ILiveOtherMessage(TIMElem elem) {
        this.elem = elem;
    }

    public TIMElem getTIMElem() {
        return elem;
    }
}
