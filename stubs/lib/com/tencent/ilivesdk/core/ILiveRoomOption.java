/*
 * Plain stand-in for iLiveSDK's ILiveRoomOption (not served here, and no video or IM service can
 * be had): keeps the options of a room.
 */
package com.tencent.ilivesdk.core;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.adapter.AudioEngine;

public class ILiveRoomOption<T> {
    onExceptionListener exceptionListener;
    onRoomDisconnectListener disconnectListener;
    onRequestViewListener requestViewListener;
    ILiveMemStatusLisenter memberStatusListener;
    private String controlRole;
    private String groupType;
    private boolean autoCamera;
    private boolean autoMic;
    private boolean autoSpeaker;
    private AudioEngine.AudioOutputMode outputMode;

    public ILiveRoomOption<T> exceptionListener(onExceptionListener listener) {
        exceptionListener = listener;
        return this;
    }

    public ILiveRoomOption<T> roomDisconnectListener(onRoomDisconnectListener listener) {
        disconnectListener = listener;
        return this;
    }

    public ILiveRoomOption<T> setRequestViewLisenter(onRequestViewListener listener) {
        requestViewListener = listener;
        return this;
    }

    public ILiveRoomOption<T> setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        memberStatusListener = listener;
        return this;
    }

    public ILiveRoomOption<T> controlRole(String role) {
        controlRole = role;
        return this;
    }

    public ILiveRoomOption<T> groupType(String type) {
        groupType = type;
        return this;
    }

    public ILiveRoomOption<T> autoCamera(boolean auto) {
        autoCamera = auto;
        return this;
    }

    public ILiveRoomOption<T> autoMic(boolean auto) {
        autoMic = auto;
        return this;
    }

    public ILiveRoomOption<T> autoSpeaker(boolean auto) {
        autoSpeaker = auto;
        return this;
    }

    public ILiveRoomOption<T> setOutputMode(AudioEngine.AudioOutputMode mode) {
        outputMode = mode;
        return this;
    }

    public interface onExceptionListener {
        void onException(int exceptionId, int errCode, String errMsg);
    }

    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    public interface onRequestViewListener {
        void onComplete(String[] identifiers, AVView[] views, int count, int result, String errMsg);
    }
}
