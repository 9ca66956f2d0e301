/*
 * Plain stand-in for iLiveSDK's ILiveRoomManager (not served here, and no video or IM service can
 * be had): entering and leaving a room are acknowledged with the room id passed in, and no member
 * or video ever arrives; a group message is not sent and its callback says so.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.view.AVRootView;

public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();
    private AVRootView rootView;
    private String groupId = "";

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public int initAvRootView(AVRootView view) {
        rootView = view;
        return 0;
    }

    @SuppressWarnings("unchecked")
    public int createRoom(int roomId, ILiveRoomOption option, ILiveCallBack callback) {
        groupId = String.valueOf(roomId);
        callback.onSuccess(roomId);
        return 0;
    }

    @SuppressWarnings("unchecked")
    public int joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callback) {
        groupId = String.valueOf(roomId);
        callback.onSuccess(roomId);
        return 0;
    }

    @SuppressWarnings("unchecked")
    public int quitRoom(ILiveCallBack callback) {
        groupId = "";
        callback.onSuccess(null);
        return 0;
    }

    public String getIMGroupId() {
        return groupId;
    }

    public int sendGroupMessage(ILiveMessage message, ILiveCallBack callback) {
        callback.onError("ILiveSDK", -1, "no IM service here: the message was not sent");
        return 0;
    }

    public int switchCamera(int cameraId) {
        return 0;
    }

    public int enableCamera(int cameraId, boolean enable) {
        return 0;
    }

    public int enableMic(boolean enable) {
        return 0;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
