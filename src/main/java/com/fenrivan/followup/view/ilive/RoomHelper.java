/*
 * Manages one live audio/video room through the ILive SDK and lays out its video tiles on an
 * AVRootView, reporting results to an IRoomView. createRoom or joinRoom registers this object as
 * listener for exceptions, disconnects, member status and view requests; once entry succeeds it
 * loads the IM group member list, subscribes to MessageObservable and, when joining, announces
 * itself with a "join" text. Member camera events maintain the identifiers list and request or
 * drop video, onComplete renders the delivered streams, and resetRenderLayout picks a single,
 * picture-in-picture or 3x3 layout from the list size. setRootView must run before any layout,
 * because every layout step reads avRootView.
 */
package com.fenrivan.followup.view.ilive;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.util.DensityUtils;
import com.fenrivan.followup.util.LogUtils;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMValueCallBack;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.sdk.AVView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.data.msg.ILiveOtherMessage;
import com.tencent.ilivesdk.data.msg.ILiveTextMessage;
import com.tencent.ilivesdk.listener.ILiveMessageListener;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as every SDK listener for the room at once, so the same instance must be passed to the room
 * options and to MessageObservable and removed again on quit.
 */
public class RoomHelper implements ILiveRoomOption.onExceptionListener,
        ILiveRoomOption.onRoomDisconnectListener, ILiveMemStatusLisenter,ILiveMessageListener,ILiveRoomOption.onRequestViewListener{
    /**
     * Set only by setRootView; layout and render callbacks dereference it, and only trViewSingle
     * and trViewDouble check it for null.
     */
    private AVRootView avRootView;
    private IRoomView roomView;
    /**
     * Supplies doctor_id, which trViewDouble compares with the identifier shown in slot 0.
     */
    private DoctorInfo mUser;
    /**
     * Layout mode chosen by resetRenderLayout: 1 for one stream, 2 for two, 3 for the grid; the
     * grid tap handler acts only while it is 3, so after the room shrinks to one or two streams,
     * listeners left on grid slots do nothing.
     */
    private int realSize;
    private String viewModel = "0";//"0"小面板显示，"1"大面板全屏展示

    /**
     * Identifiers of members currently sending camera video, in arrival order and without
     * duplicates; its size alone drives which layout resetRenderLayout applies.
     */
    private LinkedList<String> identifiers = new LinkedList<>();

    public RoomHelper(IRoomView roomView,DoctorInfo mUser){
        this.mUser=mUser;
        this.roomView = roomView;
    }

    /**
     * The SDK root view is registered here, so this must be called before a room is created or
     * joined for video to have somewhere to render.
     */
    public void setRootView(AVRootView avRootView){
        this.avRootView = avRootView;
        ILiveRoomManager.getInstance().initAvRootView(avRootView);
    }

    /**
     * The creator enters with camera, microphone and speaker switched on automatically and output
     * routed to the headset. The int is the SDK's immediate return code; the outcome of entering
     * arrives later in the callback, which may fire after this method returns.
     */
    public int createRoom(int roomId){
        ILiveRoomOption ops = new ILiveRoomOption<>()
                .exceptionListener(RoomHelper.this)//设置对应的异常状态回调
                .roomDisconnectListener(RoomHelper.this) //设置对应的掉线监听
                .setRequestViewLisenter(this)//设置请求视频画面回调
                .setRoomMemberStatusLisenter(this)//设置房间成员状态回调
                .controlRole("user")//角色配置
                .groupType("AVChatRoom")//指定群聊类型
                .autoCamera(true)//打开自动摄像头
                .autoSpeaker(true)
                .setOutputMode(AudioEngine.AudioOutputMode.AudioHeadset)
                .autoMic(true);//打开自动mic
        //创建房间
        int cR = ILiveRoomManager.getInstance().createRoom(roomId, ops, new ILiveCallBack(){
            @Override
            public void onSuccess(Object data){
                // On success the view hears of entry first, then the member list is fetched
                // asynchronously and messages start flowing to this object; onCreateRoomSuccess
                // comes last, after the subscription.
                roomView.onEnterRoom();
                syncGroupMember();
                MessageObservable.getInstance().addObserver(RoomHelper.this);
                roomView.onCreateRoomSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg){
                roomView.onEnterRoomFailed(module,errCode,errMsg);
            }
        });
        return cR;
    }

    /**
     * Same options as createRoom except that camera and microphone stay off, so a joining member
     * starts as a listener and must turn them on with enableCamera and enableMic.
     */
    public int joinRoom(int roomId) {
        ILiveRoomOption ops = new ILiveRoomOption<>()
                .exceptionListener(RoomHelper.this)//设置对应的异常状态回调
                .roomDisconnectListener(RoomHelper.this) //设置对应的掉线监听
                .setRequestViewLisenter(this)//设置请求视频画面回调
                .setRoomMemberStatusLisenter(this)//设置房间成员状态回调
                .controlRole("user")//角色配置
                .groupType("AVChatRoom")//指定群聊类型
                .setOutputMode(AudioEngine.AudioOutputMode.AudioHeadset)
                .autoCamera(false)//关闭自动摄像头
                .autoSpeaker(true)
                .autoMic(false);//关闭自动mic
        //加入房间
        int jR = ILiveRoomManager.getInstance().joinRoom(roomId, ops, new ILiveCallBack(){
            @Override
            public void onSuccess(Object data){
                roomView.onEnterRoom();
                syncGroupMember();
                MessageObservable.getInstance().addObserver(RoomHelper.this);
                // Other members receive this text in onNewMessage, which turns a "join" text into
                // onMemberJoin for the sender.
                sendGroupMsg("join");
            }

            @Override
            public void onError(String module, int errCode, String errMsg){
                roomView.onEnterRoomFailed(module,errCode,errMsg);
            }
        });
        return jR;
    }

    /**
     * Asks IM for the members of the room's group; the view receives a plain list of user ids, in
     * the order the SDK returned them, and a failure is only logged, so the view gets no call in
     * that case.
     */
    private void syncGroupMember(){
         TIMGroupManager.getInstance().getGroupMembers(ILiveRoomManager.getInstance().getIMGroupId(), new TIMValueCallBack<List<TIMGroupMemberInfo>>(){
             @Override
             public void onError(int code, String desc){
                 LogUtils.i("ILive getGroupMembers:失败");
             }

             @Override
             public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos){
                 List<String> members=new ArrayList<>();
                 for (TIMGroupMemberInfo timGroupMemberInfo : timGroupMemberInfos) {
                     LogUtils.i("ILive getGroupMembers:"+timGroupMemberInfo.getUser());
                     members.add(timGroupMemberInfo.getUser());
                 }
                 roomView.onGetGroupMembers(members);
             }
         });
    }

    /**
     * Sent as a type 0 message, which is the type onNewMessage treats as text. The final text is
     * echoed back to the view on success or failure so the caller can tell which message the
     * result belongs to.
     */
    public void sendGroupMsg(final String text){
        ILiveMessage message = new ILiveTextMessage(text);
        message.setMsgType(0);//文本消息
        ILiveRoomManager.getInstance().sendGroupMessage(message, new ILiveCallBack(){
            @Override
            public void onSuccess(Object data){
                roomView.onSendMessageSuccess(text);
            }

            @Override
            public void onError(String module, int errCode, String errMsg){
                roomView.onSendMessageError(text);
            }
        });
    }

    /**
     * Each of these three wrappers passes the SDK's return code straight through without checking
     * it.
     */
    public int switchCamera(int cameraId){
        int cR = ILiveRoomManager.getInstance().switchCamera(cameraId);
        return cR;
    }
    public int enableCamera(int cameraId,boolean enable){
        int cR = ILiveRoomManager.getInstance().enableCamera(cameraId, enable);
        return cR;
    }

    public int enableMic(boolean enable){
        int cR = ILiveRoomManager.getInstance().enableMic(enable);
        return cR;
    }

    /**
     * true selects the loudspeaker and false the headset; the callbacks are empty, so a failure to
     * switch is not reported to the caller or the view.
     */
    public void enableSpeaker(boolean enable){
        AudioEngine.AudioOutputMode outputMode=AudioEngine.AudioOutputMode.AudioSpeader;
        if (!enable){
            outputMode=AudioEngine.AudioOutputMode.AudioHeadset;
        }
        ILiveSDK.getInstance().getAudioEngine().setOutputMode(outputMode,new ILiveCallBack(){
            @Override
            public void onSuccess(Object data){

            }

            @Override
            public void onError(String module, int errCode, String errMsg){

            }
        });
    }

    /**
     * The returned int is the SDK's immediate result; the message subscription is dropped only
     * when the quit succeeds, so after a failed quit this object keeps receiving messages.
     */
    public int quitRoom(){
        int ret = ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                roomView.onQuitRoomSuccess();
                MessageObservable.getInstance().deleteObserver(RoomHelper.this);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                roomView.onQuitRoomFailed(errCode,errMsg);
            }
        });
        return ret;
    }

    /****************************************回调************************************************************/

    @Override
    public void onException(final int exceptionId,int errCode, String errMsg){
        System.out.println(errMsg);
    }


    //房间断开之后的回调
    @Override
    public void onRoomDisconnect(int errCode, String errMsg){
        // The view is told of the disconnect before quitRoom runs, and a successful quit then also
        // fires onQuitRoomSuccess.
        roomView.onRoomDisconnect();
        quitRoom();
    }

    /**
     * These two forward lifecycle events to the room manager and are meant to be called from the
     * hosting screen's onPause and onResume.
     */
    public void onPause(){
        ILiveRoomManager.getInstance().onPause();
    }

    public void onResume(){
        ILiveRoomManager.getInstance().onResume();
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap asks the root view to swap slots 1 and 0.
            avRootView.swapVideoView(1,0);
            return super.onSingleTapConfirmed(e);
        }
    };

    @Override
    public boolean onEndpointsUpdateInfo(int i, String[] strings){
        switch (i){
            case 1://添加
                LogUtils.i("ILiveConstants.TYPE_MEMBER_CHANGE_IN");
                break;
            case 2://退出
                LogUtils.i("ILiveConstants.TYPE_MEMBER_CHANGE_OUT");
                break;
            case 3://有头像视频
                LogUtils.i("ILiveConstants.TYPE_MEMBER_CHANGE_HAS_CAMERA_VIDEO");
                for (String identifier : strings) {
                    if (!identifiers.contains(identifier)) {
                        identifiers.add(identifier);
                        LogUtils.i("ILive identifierChange: add identifier:" + identifier);
                    }
                    ILiveSDK.getInstance().getContextEngine().requestUserVideoData(identifier,1);
                }
                resetRenderLayout();
                break;
            case 4://无头像视频
                LogUtils.i("ILiveConstants.TYPE_MEMBER_CHANGE_NO_CAMERA_VIDEO");
                for (String identifier : strings) {
                    ILiveSDK.getInstance().getContextEngine().removeUserVideoData(identifier,1);
                    avRootView.closeUserView(identifier, 1,true);
                    if (identifiers.remove(identifier)) {
                        LogUtils.i("ILive identifierChange: remove identifier:" + identifier);
                    }
                }
                resetRenderLayout();
                break;
            case 5://打开mic
                LogUtils.i("ILiveConstants.TYPE_MEMBER_CHANGE_HAS_AUDIO");
                break;
            case 6://关闭mic
                LogUtils.i("ILiveConstants.TYPE_MEMBER_CHANGE_NO_AUDIO");
                break;
            case 7://打开屏幕共享
                LogUtils.i("ILiveConstants.TYPE_MEMBER_CHANGE_HAS_SCREEN_VIDEO");
                break;
            case 8://关闭屏幕共享
                LogUtils.i("ILiveConstants.TYPE_MEMBER_CHANGE_NO_SCREEN_VIDEO");
                break;
        }
        return false;
    }

    @Override
    public void onNewMessage(ILiveMessage illiveMessage) {
        // Only group messages (conversation type 2) addressed to this room's own IM group are
        // handled; anything else is ignored.
        if (2 == illiveMessage.getConversationType() && ILiveRoomManager.getInstance().getIMGroupId().equals(illiveMessage.getPeer())) {//本房间的群组消息
            // Type 9 wraps a raw IM element; only group tips are inspected, and joins and quits
            // seen this way are merely logged, while tips of other types fall through silently.
            if (9 == illiveMessage.getMsgType()) {//其他消息
                TIMElem timElem = ((ILiveOtherMessage) illiveMessage).getTIMElem();
                if (timElem.getType() == TIMElemType.GroupTips) {
                    TIMGroupTipsElem groupTipsElem = (TIMGroupTipsElem) timElem;
                    switch (groupTipsElem.getTipsType()) {
                        case Join://加群消息
                            LogUtils.i("ILive 用户加入" + groupTipsElem.getOpUser());
                            break;
                        case Quit://退群消息
                            LogUtils.i("ILive 用户退出" + groupTipsElem.getOpUser());
                    }
                }
            }else if(illiveMessage.getMsgType()==0){
                ILiveTextMessage msg = (ILiveTextMessage) illiveMessage;
                LogUtils.i("ILive 接收到文本消息------"+msg.getText()+"------from:"+msg.getSender());
                if ("quit".equals(msg.getText())){
                    roomView.onMemberQuit(msg.getSender());
                }else if ("join".equals(msg.getText())){
                    roomView.onMemberJoin(msg.getSender());
                }
            }
        }
    }


    @Override
    public void onComplete(String[] strings, AVView[] avViews, int result, int code, String errMsg){
        if (code == 0) {
            for (int i = 0; i < strings.length; i++) {
                avRootView.renderVideoView(true, strings[i], avViews[i].videoSrcType, true);
            }
            resetRenderLayout();
            LogUtils.i("ILive onComplete");
        }else {
            roomView.onVideoRequestErr(code,errMsg);
        }
    }

    /**
     * num 1 gives full-screen, num 2 picture-in-picture, and any other count, including 0, uses
     * the grid with tap listeners on the first num slots. Exceptions from the layout code are
     * caught here so they do not escape into the SDK callback that triggered the relayout.
     */
    private void resetRenderLayout() {
        try {

            realSize = identifiers.size();
            int num = identifiers.size();
            LogUtils.i("identifierChange : reset num:" + num);
            if (num == 1) {
                realSize = 1;
                trViewSingle();//一视频
            } else if (num == 2) {
                realSize = 2;
                trViewDouble();//二视频
            } else  {
                realSize = 3;
                trViewNonuple(num);//九宫格视频
            }
        } catch (Exception e) {

        }
    }

    /**
     * Slot 0 is stretched over the whole root view; visibility and padding of the other slots are
     * left as they are.
     */
    private void trViewSingle() {
        if (avRootView != null) {
            avRootView.getViewByIndex(0).setPosLeft(0);
            avRootView.getViewByIndex(0).setPosTop(0);
            avRootView.getViewByIndex(0).setPosWidth(avRootView.getWidth());
            avRootView.getViewByIndex(0).setPosHeight(avRootView.getHeight());
            avRootView.getViewByIndex(0).autoLayout();
        }
    }

    /**
     * Slot 0 fills the screen with no padding, and slot 1 is a 100 by 150 dp inset placed 20 dp
     * from the top left corner. Dp values are converted with the view's density, so roomView must
     * be a Context or the cast fails.
     */
    private void trViewDouble() {
        if (avRootView != null) {
            avRootView.getViewByIndex(0).setPosLeft(0);
            avRootView.getViewByIndex(0).setPosTop(0);
            avRootView.getViewByIndex(0).setPosWidth(avRootView.getWidth());
            avRootView.getViewByIndex(0).setPosHeight(avRootView.getHeight());
            avRootView.getViewByIndex(0).setPaddings(0,0,0,0);
            avRootView.getViewByIndex(0).autoLayout();
            avRootView.getViewByIndex(1).setPosLeft(DensityUtils.dp2px((Context) roomView,20));
            avRootView.getViewByIndex(1).setPosTop(DensityUtils.dp2px((Context) roomView,20));
            avRootView.getViewByIndex(1).setPosWidth(DensityUtils.dp2px((Context) roomView,100));
            avRootView.getViewByIndex(1).setPosHeight(DensityUtils.dp2px((Context) roomView,150));
            avRootView.getViewByIndex(1).setPaddings(0,0,0,0);
            avRootView.getViewByIndex(1).autoLayout();
            avRootView.getViewByIndex(0).setVisibility(View.VISIBLE);
            avRootView.getViewByIndex(1).setVisibility(View.VISIBLE);
            // Slots 2 to 8 are hidden.
            avRootView.getViewByIndex(2).setVisibility(View.GONE);
            avRootView.getViewByIndex(3).setVisibility(View.GONE);
            avRootView.getViewByIndex(4).setVisibility(View.GONE);
            avRootView.getViewByIndex(5).setVisibility(View.GONE);
            avRootView.getViewByIndex(6).setVisibility(View.GONE);
            avRootView.getViewByIndex(7).setVisibility(View.GONE);
            avRootView.getViewByIndex(8).setVisibility(View.GONE);
            // If slot 0 holds the stream whose identifier equals mUser's doctor_id, slots 1 and 0
            // are swapped, so that stream goes to the inset and the other member's stream fills
            // the screen.
            if (avRootView.getViewByIndex(0).getIdentifier().equals(mUser.doctor_id)){
                avRootView.swapVideoView(1,0);
            }
        }
    }

    /**
     * Splits the root view into a 2 by 2 grid of half width and half height cells: slot 0 top
     * left, slot 1 top right, slot 2 bottom left, slot 3 bottom right.
     */
    private void trViewQuarter() {
        int qWidth = avRootView.getWidth() / 2;
        int qHeight = avRootView.getHeight() / 2;
        avRootView.getViewByIndex(0).setPosLeft(0);
        avRootView.getViewByIndex(0).setPosTop(0);
        avRootView.getViewByIndex(1).setPosLeft(qWidth);
        avRootView.getViewByIndex(1).setPosTop(0);
        avRootView.getViewByIndex(2).setPosLeft(0);
        avRootView.getViewByIndex(2).setPosTop(qHeight);
        avRootView.getViewByIndex(3).setPosLeft(qWidth);
        avRootView.getViewByIndex(3).setPosTop(qHeight);
        for (int i = 0; i < 4; i++) {
            avRootView.getViewByIndex(i).setPosWidth(qWidth);
            avRootView.getViewByIndex(i).setPosHeight(qHeight);
            avRootView.getViewByIndex(i).autoLayout();
        }
    }

    /**
     * Lays out all nine slots as a 3 by 3 grid above a 220 dp strip at the bottom. Example: a 1080
     * by 1920 view where 220 dp is 660 px gives qWidth 360 and qHeight (1920 - 660) / 3 = 420, so
     * slot 5 sits at left 720, top 420. Slot i is in column i % 3 and row i / 3.
     */
    private void trViewNonuple(int num){
        int qWidth = avRootView.getWidth() / 3;
        int qHeight = (avRootView.getHeight()-DensityUtils.dp2px((Context) roomView,220)) / 3;
        avRootView.getViewByIndex(0).setPosLeft(0);
        avRootView.getViewByIndex(0).setPosTop(0);
        avRootView.getViewByIndex(1).setPosLeft(qWidth);
        avRootView.getViewByIndex(1).setPosTop(0);
        avRootView.getViewByIndex(2).setPosLeft(qWidth * 2);
        avRootView.getViewByIndex(2).setPosTop(0);
        avRootView.getViewByIndex(3).setPosLeft(0);
        avRootView.getViewByIndex(3).setPosTop(qHeight);
        avRootView.getViewByIndex(4).setPosLeft(qWidth);
        avRootView.getViewByIndex(4).setPosTop(qHeight);
        avRootView.getViewByIndex(5).setPosLeft(qWidth * 2);
        avRootView.getViewByIndex(5).setPosTop(qHeight);
        avRootView.getViewByIndex(6).setPosLeft(0);
        avRootView.getViewByIndex(6).setPosTop(qHeight * 2);
        avRootView.getViewByIndex(7).setPosLeft(qWidth);
        avRootView.getViewByIndex(7).setPosTop(qHeight * 2);
        avRootView.getViewByIndex(8).setPosLeft(qWidth * 2);
        avRootView.getViewByIndex(8).setPosTop(qHeight * 2);
        // Any enlarged tile is discarded by this relayout, so the toggle state goes back to the
        // grid.
        viewModel = "0";
        for (int i = 0; i < 9; i++) {
            avRootView.getViewByIndex(i).setVisibility(View.VISIBLE);
            avRootView.getViewByIndex(i).setPosWidth(qWidth);
            avRootView.getViewByIndex(i).setPosHeight(qHeight);
            // Grid tiles get 16 px padding on every side, which keeps a gap between neighbouring
            // videos.
            avRootView.getViewByIndex(i).setPaddings(16,16,16,16);
            avRootView.getViewByIndex(i).autoLayout();
            // Only slots holding an actual participant (index below num) get a tap handler; the
            // index is stored as the view's tag so the listener can recover it.
            if (i<num){
                final AVVideoView videoView = avRootView.getViewByIndex(i);
                videoView.setTag(i);
                avRootView.getViewByIndex(i).setOnTouchListener(new GLView.OnTouchListener() {
                    @Override
                    public boolean onTouch(GLView glView, MotionEvent motionEvent) {
                        // Reacts only to the initial touch and only in grid mode. qWidth and
                        // qHeight are captured from the layout pass that installed this listener,
                        // so restoring the grid reuses the sizes measured then, not the view's
                        // current size.
                        if (motionEvent.getAction()==MotionEvent.ACTION_DOWN&&realSize==3){
                            int index= (int) videoView.getTag();
                            // In grid mode the tapped slot is stretched to the full root view
                            // without padding and every other slot is hidden; a second tap on any
                            // listening slot restores the 3 by 3 positions and shows all nine
                            // slots again.
                            if (viewModel.equals("0")){
                                for (int j = 0; j < 9; j++) {
                                    if (index != j) {
                                        avRootView.getViewByIndex(j).setVisibility(View.GONE);
                                    }else {
                                        avRootView.getViewByIndex(j).setPosLeft(0);
                                        avRootView.getViewByIndex(j).setPosTop(0);
                                        avRootView.getViewByIndex(j).setPosWidth(avRootView.getWidth());
                                        avRootView.getViewByIndex(j).setPosHeight(avRootView.getHeight());
                                        avRootView.getViewByIndex(j).setPaddings(0,0,0,0);
                                        avRootView.getViewByIndex(j).autoLayout();
                                    }
                                }
                                viewModel="1";
                            }else {
                                avRootView.getViewByIndex(0).setPosLeft(0);
                                avRootView.getViewByIndex(0).setPosTop(0);
                                avRootView.getViewByIndex(1).setPosLeft(qWidth);
                                avRootView.getViewByIndex(1).setPosTop(0);
                                avRootView.getViewByIndex(2).setPosLeft(qWidth * 2);
                                avRootView.getViewByIndex(2).setPosTop(0);
                                avRootView.getViewByIndex(3).setPosLeft(0);
                                avRootView.getViewByIndex(3).setPosTop(qHeight);
                                avRootView.getViewByIndex(4).setPosLeft(qWidth);
                                avRootView.getViewByIndex(4).setPosTop(qHeight);
                                avRootView.getViewByIndex(5).setPosLeft(qWidth * 2);
                                avRootView.getViewByIndex(5).setPosTop(qHeight);
                                avRootView.getViewByIndex(6).setPosLeft(0);
                                avRootView.getViewByIndex(6).setPosTop(qHeight * 2);
                                avRootView.getViewByIndex(7).setPosLeft(qWidth);
                                avRootView.getViewByIndex(7).setPosTop(qHeight * 2);
                                avRootView.getViewByIndex(8).setPosLeft(qWidth * 2);
                                avRootView.getViewByIndex(8).setPosTop(qHeight * 2);
                                for (int j = 0; j < 9; j++) {
                                    avRootView.getViewByIndex(j).setVisibility(View.VISIBLE);
                                    avRootView.getViewByIndex(j).setPosWidth(qWidth);
                                    avRootView.getViewByIndex(j).setPosHeight(qHeight);
                                    avRootView.getViewByIndex(j).autoLayout();
                                }
                                viewModel="0";
                            }

                        }
                        // Returning false leaves the touch unconsumed, so other handlers of the
                        // event still receive it.
                        return false;
                    }
                });
            }
        }
    }


}
