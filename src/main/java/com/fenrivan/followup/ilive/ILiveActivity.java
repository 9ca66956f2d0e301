/*
 * Runs one video call screen. onCreate reads roomId and orderId from the launching Intent and
 * creates a LoginHelper and a RoomHelper with this activity as their callback view; initView then
 * starts login with the current user's phone. Control then flows through the callbacks. Login
 * success joins the room. Room entry turns on the camera and mic, reports status "3" for the
 * order, and starts a one-second timer. Quitting reports status "4", leaves the room and finishes.
 * onDestroy logs out of the SDK and stops the timer.
 */
package com.fenrivan.followup.ilive;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.util.DateUtil;
import com.fenrivan.followup.util.ToastUtils;
import com.fenrivan.followup.zzk.http.HttpResult;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 视频界面
 */
public class ILiveActivity extends LoginDoctorFilterActivity implements ILoginView, IRoomView, View.OnClickListener {
    private TextView tvHoldingTime;
    private LoginHelper mLoginHelper;
    private RoomHelper mRoomHelper;
    private ImageView mMicCtrBtn;
    /**
     * Starts false, which matches camera id 0 opened in onEnterRoom; each switch-camera tap flips
     * it.
     */
    private boolean mIsBackCamera;
    private boolean mMicEnable;
    private String roomId;
    private AVRootView avRootView;
    private String orderId;
    /**
     * Timer subscription from calculateTimeLength. It stays null until the room is entered, and
     * onDestroy uses it to stop the timer.
     */
    private Subscription subscribe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ilive);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLoginHelper = new LoginHelper(this);
        mRoomHelper = new RoomHelper(this);
        // Either extra is null if the caller omits it; roomId is later parsed as an int in
        // joinRoom.
        roomId = this.getIntent().getStringExtra("roomId");
        orderId = this.getIntent().getStringExtra("orderId");
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginHelper.iLiveLogout();
        if (subscribe != null && !subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
    }

    private void initView() {
        mMicCtrBtn = (ImageView) findViewById(R.id.enable_mic);
        mMicCtrBtn.setOnClickListener(this);
        findViewById(R.id.iv_switch_camera).setOnClickListener(this);
        findViewById(R.id.iv_turn_off).setOnClickListener(this);
        tvHoldingTime = (TextView) findViewById(R.id.tv_holding_time);
        avRootView = (AVRootView) findViewById(R.id.av_root_view);
        avRootView.setGravity(2);
        // The root view goes to RoomHelper before login starts, so it is in place by the time
        // login success leads to joinRoom.
        mRoomHelper.setRootView(avRootView);
        // mUser comes from the base activity. Its phone is the account id sent to the server for a
        // signature and then to the SDK login.
        String account = mUser.phone;
        mLoginHelper.login(account);
    }

    @Override
    public void onLoginSDKSuccess() {
        updateLoginState(true);
        System.out.println("登录成功");
        joinRoom();
    }

    /**
     * roomId must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException for null or non-numeric text; for example, "1024" joins room 1024.
     */
    private void joinRoom() {
        if (LoginHelper.isLogin()) {
            int rId = Integer.parseInt(roomId);
            mRoomHelper.joinRoom(rId);
        } else {
            ToastUtils.showToast(this, "您还未登录", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onLoginSDKFailed(int module, String errMsg) {
        System.out.println("登录失败。错误码：" + module + "::::" + errMsg);
    }

    @Override
    public void updateLoginState(boolean hasLogined) {

    }

    @Override
    public void onLogoutSDKSuccess() {
        updateLoginState(false);
        System.out.println("注销成功");
    }

    @Override
    public void onLogoutSDKFailed(int module, String errMsg) {
        System.out.println("注销失败：" + module + "::::" + errMsg);
    }

    @Override
    public void onEnterRoom() {
        ToastUtils.showToast(this, "连接成功", Toast.LENGTH_SHORT);
        mRoomHelper.enableCamera(0, true);
        mRoomHelper.enableMic(true);
        // Set to true to match enableMic(true), so the first mic tap turns the mic off.
        mMicEnable = true;
        mMicCtrBtn.setImageResource(R.drawable.ic_mic_on);
        //界面设置
        avRootView.getViewByIndex(1).setGestureListener(new GestureDetector.SimpleOnGestureListener() {
            // A confirmed single tap on the view at index 1 swaps it with index 0, and the event
            // then goes on to the default handler.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 交换两个渲染view
                avRootView.swapVideoView(1, 0);
                return super.onSingleTapConfirmed(e);
            }
        });
        // Reports status "3" for this order and room. The reply is ignored and errors are only
        // printed, so the call goes on even if the report fails.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("roomId", roomId);
        params.put("status", "3");
        ILiveApi.getIns().updateVideoOrderStatues(params)
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult httpResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        calculateTimeLength();
    }

    private void calculateTimeLength() {
        // Each tick recomputes the elapsed time from startDate instead of counting ticks, so a
        // late tick does not make the display drift. observeOn moves setText onto the main thread,
        // because the interval emits off it.
        final Date startDate = new Date();
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        tvHoldingTime.setText(DateUtil.calculateHoldingTime(startDate));
                    }
                });
    }

    @Override
    public void onEnterRoomFailed(String module, int errCode, String errMsg) {
        // Shows the error code and message only; nothing retries entry.
        ToastUtils.showToast(this, "连接失败：" + errCode + "::::" + errMsg, Toast.LENGTH_LONG);
    }

    @Override
    public void onQuitRoomSuccess() {
        ToastUtils.showToast(this, "通话结束", Toast.LENGTH_LONG);
        mLoginHelper.iLiveLogout();
    }

    @Override
    public void onQuitRoomFailed(int errCode, String errMsg) {
        ToastUtils.showToast(this, "退出失败：" + errCode + "::::" + errMsg, Toast.LENGTH_LONG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.iv_turn_off):
                quitRoom();
                break;
            case (R.id.enable_mic):
                // The flag flips first, and both the icon and the SDK mic state are then set from
                // it, so they stay in step.
                mMicEnable = !mMicEnable;
                if (mMicEnable)
                    mMicCtrBtn.setImageResource(R.drawable.ic_mic_on);
                else
                    mMicCtrBtn.setImageResource(R.drawable.ic_mic_off);
                mRoomHelper.enableMic(mMicEnable);
                break;
            case (R.id.iv_switch_camera):
                // Camera id 1 is used when mIsBackCamera is true, and 0 otherwise.
                mIsBackCamera = !mIsBackCamera;
                if (mIsBackCamera)
                    mRoomHelper.switchCamera(1);
                else
                    mRoomHelper.switchCamera(0);
                break;
        }
    }

    /**
     * Time of the last back press that showed the hint; 0 means there has been none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only a second press within 2000 ms ends the call. For example, a press at 10000 with
            // exitTime 0 shows the hint and stores 10000; a press at 11500 (1500 ms later) quits,
            // while one at 12500 (2500 ms later) shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次结束通话", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                quitRoom();
            }
            // Returning true consumes the back key, so the default back handling never runs and
            // only quitRoom ends the call.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends status "4", then leaves the room and finishes without waiting for the report's reply.
     */
    private void quitRoom() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("roomId", roomId);
        params.put("status", "4");
        ILiveApi.getIns().updateVideoOrderStatues(params)
                .subscribe(new Action1<HttpResult>() {
                    @Override
                    public void call(HttpResult httpResult) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mRoomHelper.quitRoom();
        finish();
    }
}
