/*
 * Plain stand-in for iLiveSDK's ContextEngine (not served here, and no video or IM service can be
 * had): video requests return 0 and no video arrives.
 */
package com.tencent.ilivesdk.adapter;

public class ContextEngine {

    public int requestUserVideoData(String identifier, int srcType) {
        return 0;
    }

    public int removeUserVideoData(String identifier, int srcType) {
        return 0;
    }
}
