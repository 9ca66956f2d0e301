package com.fenrivan.followup.ilive;

import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;

/**
 * 视频问诊房间: joins the order's room, turns camera and mic on and off, shows the patient's
 * camera when it arrives, and leaves the room; the outcome goes back to the view.
 */
public class RoomHelper implements ILiveRoomOption.onRoomDisconnectListener, ILiveMemStatusLisenter,
        ILiveRoomOption.onRequestViewListener {
    /**
     * 成员有/无摄像头画面 (the SDK's member events) and the camera source type
     */
    private static final int HAS_CAMERA_VIDEO = 3;
    private static final int NO_CAMERA_VIDEO = 4;
    private static final int CAMERA = 1;

    private final IRoomView roomView;
    private AVRootView avRootView;

    public RoomHelper(IRoomView roomView) {
        this.roomView = roomView;
    }

    public void setRootView(AVRootView avRootView) {
        this.avRootView = avRootView;
        ILiveRoomManager.getInstance().initAvRootView(avRootView);
    }

    /**
     * 加入房间, camera and mic are turned on once entered
     */
    public int joinRoom(int roomId) {
        ILiveRoomOption option = new ILiveRoomOption<>()
                .roomDisconnectListener(this)
                .setRequestViewLisenter(this)
                .setRoomMemberStatusLisenter(this)
                .controlRole("user")
                .autoCamera(false)
                .autoSpeaker(true)
                .autoMic(false);
        return ILiveRoomManager.getInstance().joinRoom(roomId, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onEnterRoom();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onEnterRoomFailed(module, errCode, errMsg);
            }
        });
    }

    public int quitRoom() {
        return ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onQuitRoomSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onQuitRoomFailed(errCode, errMsg);
            }
        });
    }

    public int enableCamera(int cameraId, boolean enable) {
        return ILiveRoomManager.getInstance().enableCamera(cameraId, enable);
    }

    public int enableMic(boolean enable) {
        return ILiveRoomManager.getInstance().enableMic(enable);
    }

    public int switchCamera(int cameraId) {
        return ILiveRoomManager.getInstance().switchCamera(cameraId);
    }

    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
        quitRoom();
    }

    /**
     * 对方打开摄像头时请求其画面, 关闭时收起
     */
    @Override
    public boolean onEndpointsUpdateInfo(int eventId, String[] identifiers) {
        for (String identifier : identifiers) {
            if (eventId == HAS_CAMERA_VIDEO) {
                ILiveSDK.getInstance().getContextEngine().requestUserVideoData(identifier, CAMERA);
            } else if (eventId == NO_CAMERA_VIDEO) {
                ILiveSDK.getInstance().getContextEngine().removeUserVideoData(identifier, CAMERA);
                avRootView.closeUserView(identifier, CAMERA, true);
            }
        }
        return false;
    }

    @Override
    public void onComplete(String[] identifiers, AVView[] views, int count, int result, String errMsg) {
        if (result != 0) {
            return;
        }
        for (int i = 0; i < identifiers.length; i++) {
            avRootView.renderVideoView(true, identifiers[i], views[i].videoSrcType, true);
        }
    }
}
