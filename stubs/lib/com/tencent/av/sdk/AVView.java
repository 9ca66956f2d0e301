/*
 * Plain stand-in for the AV SDK's AVView (not served here, and no video or IM service can be had):
 * a member's video source.
 */
package com.tencent.av.sdk;

public class AVView {
    public int videoSrcType;
}
