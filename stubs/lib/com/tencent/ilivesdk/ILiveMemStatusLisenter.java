/*
 * Plain stand-in for iLiveSDK's ILiveMemStatusLisenter (not served here, and no video or IM
 * service can be had): room member changes.
 */
package com.tencent.ilivesdk;

public interface ILiveMemStatusLisenter {
    boolean onEndpointsUpdateInfo(int eventId, String[] identifiers);
}
