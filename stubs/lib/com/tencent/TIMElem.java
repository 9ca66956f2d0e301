/*
 * Plain stand-in for the old Tencent IMSDK's TIMElem (not served here, and no video or IM service
 * can be had): one element of a message.
 */
package com.tencent;

public class TIMElem {
    private final TIMElemType type;

    public TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
