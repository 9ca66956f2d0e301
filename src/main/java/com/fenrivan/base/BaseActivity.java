/*
 * Serves as the common base for the app's screens. onCreate hides the title bar, records the
 * screen size and restores a saved doctor into the application. It also registers a network
 * observer that lays a no-network banner over the content view when connectivity drops and removes
 * it when the connection returns. The observer and the application's activity list entry are added
 * in onCreate and removed in onDestroy. Other helpers wire the header in setTitle, redirect to
 * login while carrying the current extras, and show dialogs and toasts, track analytics and
 * navigate.
 */
package com.fenrivan.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnotro.netmonitorlibrary.netStateLib.NetChangeObserver;
import com.dalnotro.netmonitorlibrary.netStateLib.NetStateReceiver;
import com.dalnotro.netmonitorlibrary.netStateLib.NetUtils;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.user.DoctorInfo;
import com.fenrivan.followup.entity.user.UserInfo;
import com.fenrivan.followup.util.DialogUtil;
import com.fenrivan.followup.util.LogMe;
import com.fenrivan.followup.util.LogUtils;
import com.fenrivan.followup.util.SPUtils;
import com.fenrivan.followup.view.LoginActivity;
import com.fenrivan.followup.view.MainActivity;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.jivesoftware.smack.util.StringUtils;

public abstract class BaseActivity extends FragmentActivity {

    public RelativeLayout rl_content_view; // 焦点的布局

    public ImageView tv_leftImage; // 返回键
    public TextView tv_centerTitle; // 中心 标题
    public TextView tv_leftTitle; // 返回键右侧标题
    public TextView tv_rightImage; // 右侧标题,用于右边文字图片的显示
    public ImageView iv_refresh_ui; //右侧最外层刷新图片
    public ImageView tvRightImage; // 右侧get到新消息的标题右侧显示灰色点
    public RelativeLayout headLayout; // head布局

    /**
     * Set in onCreate and handed to NetStateReceiver; the same instance is passed to
     * removeRegisterObserver in onDestroy, so it must not be replaced between those calls.
     */
    protected NetChangeObserver mNetChangeObserver = null;
    /**
     * Window content root, looked up on the first disconnect; it stays null until then, which
     * makes onNetworkConnected do nothing.
     */
    private ViewGroup content;
    /**
     * Banner inflated once on the first disconnect and reused for every later disconnect.
     */
    private View noNetworkView;

    private DisplayMetrics dm = null;

    /**
     * Both sizes are captured once in onCreate from the default display and are not refreshed
     * afterwards, e.g. after rotation.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any subclass calls setContentView, because window features must be set
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dm = new DisplayMetrics();
        // 取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Runs before subclasses read the doctor, so LoginDoctorFilterActivity sees a doctor
        // restored from preferences instead of redirecting to login.
        checkUser();

        // Only warns with a toast; creation continues either way.
        checkAndSetNetwork();
        MyApplication.getInstance().addActivity(this);

        // Forwards receiver callbacks to the overridable hooks below; overrides should call super
        // to keep the banner behaviour.
        mNetChangeObserver = new NetChangeObserver() {
            @Override
            public void onNetConnected(NetUtils.NetType type) {
                BaseActivity.this.onNetworkConnected(type);
            }

            @Override
            public void onNetDisConnect() {
                BaseActivity.this.onNetworkDisConnected();
            }
        };
        NetStateReceiver.registerObserver(mNetChangeObserver);
    }

    /**
     * 设置网络改变后的业务逻辑处理
     */
    protected void onNetworkConnected(NetUtils.NetType type) {
        LogUtils.i("onNetworkConnected" + this.getClass().getSimpleName());
        // Removes the banner only when it is the topmost child of the content root, i.e. still on
        // top of every other view added there.
        if (content != null) {
            View lastView = content.getChildAt(content.getChildCount() - 1);
            if (lastView == noNetworkView) {
                content.removeView(noNetworkView);
            }
        }
    }

    /**
     * 设置网络失败后的业务逻辑处理
     */
    protected void onNetworkDisConnected() {
        LogUtils.i(this.getClass().getSimpleName());
        if (content == null) {
            // android.R.id.content holds the layout given to setContentView, so the banner is
            // added as its last child and drawn above that layout.
            content = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (noNetworkView == null) {
            // Inflated with content as parent but not attached, so it gets that parent's layout
            // params; its button opens the system wireless settings screen.
            noNetworkView = getLayoutInflater().inflate(R.layout.view_no_network, content, false);
            noNetworkView.findViewById(R.id.btn_network_setting).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                }
            });
        }
        // Removing before adding keeps the banner from being added twice when disconnect fires
        // again while it is already attached, which would throw because the view already has a
        // parent.
        View lastView = content.getChildAt(content.getChildCount() - 1);
        if (lastView == noNetworkView || noNetworkView.getParent() == content) {
            content.removeView(noNetworkView);
        }
        content.addView(noNetworkView);
    }

    /**
     * 显示有网络时的布局
     */
    protected void showNoData(boolean on) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Header views are looked up on every call, so setTitle must run after setContentView; any
        // id missing from the layout yields null, and only the center title and back button are
        // checked.
        this.tv_leftImage = (ImageView) this.findViewById(R.id.tv_leftImage);
        this.tv_centerTitle = (TextView) this.findViewById(R.id.tv_centerTitle);
        this.tv_leftTitle = (TextView) this.findViewById(R.id.tv_leftTitle);
        this.tv_rightImage = (TextView) this.findViewById(R.id.tv_rightImage);
        this.iv_refresh_ui = (ImageView) this.findViewById(R.id.iv_refresh_data);
        this.rl_content_view = (RelativeLayout) this.findViewById(R.id.rl_content_view);
        this.tvRightImage = (ImageView) this.findViewById(R.id.tv_left_right_new);
        this.headLayout = (RelativeLayout) this.findViewById(R.id.headLayout);
        if (this.tv_centerTitle != null)
            this.tv_centerTitle.setText(title);
        if (tv_leftImage != null) {
            tv_leftImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The subclass hook runs first, then the activity finishes.
                    leftBackDoing();
                    finish();
                }
            });
        }
    }

    protected void leftBackDoing() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng analytics session tracking, paired with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    /**
     * 检测网络是否可用，不可用则弹出提示
     */
    protected void checkAndSetNetwork() {
        try {
            // With no connected network, getActiveNetworkInfo returns null, so the next call
            // throws and the catch shows the network-unavailable toast; any other exception shows
            // the same toast.
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            String extra = networkInfo.getExtraInfo();// 获取网络附加信息

            String typeName = networkInfo.getTypeName();// 获取网络类型名称

        } catch (Exception e) { // 捕获异常状态打印异常信息
            e.printStackTrace();
            Toast.makeText(BaseActivity.this, "网络不可用，请检查手机是否已联网！",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 登录成功后根据登录时的类不同，分别跳转到对应的类
     */
    public void toLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // The class name tells LoginActivity where to return. The current extras are copied after
        // it, so an incoming "target" extra replaces it. CLEAR_TOP drops activities above an
        // existing LoginActivity.
        intent.putExtra("target", this.getClass().getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle extras = getIntent().getExtras();
        LogMe.d("============" + this.getCallingActivity());
        if (extras != null) {
            intent.putExtras(extras);
        }
        this.startActivity(intent);
        finish();
    }

    /**
     * 登陆成功后根据index，跳转到不同的activity
     *
     * @param targetName class的名字
     */
    public void toLoginActivity(String targetName) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same as above but with a caller-chosen target name, e.g. LoginDoctorFilterActivity
        // passes its own class name.
        intent.putExtra("target", targetName);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        this.startActivity(intent);
        finish();
    }

    // 当前应用的application实例
    public MyApplication getMyApplication() {
        // Finishes the activity when the application is null but still returns null to the caller.
        MyApplication application = (MyApplication) this.getApplication();
        if (application == null) {
            finish();
        }
        return application;
    }


    public UserInfo getCurrUserICare() {
        return this.getMyApplication().getCurrUserICare();
    }

    public DoctorInfo getCurrDoctorICare() {
        return this.getMyApplication().getCurrDoctorICare();
    }

    /**
     * 退出app
     *
     * @param isShowDlg 提示框显示的消息
     */
    protected void showExitDialog(String isShowDlg) {
        // isShowDlg is the dialog message; confirm finishes this activity, while the neutral
        // button only closes the dialog.
        AlertDialog dial = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("您确定要离开吗").setMessage(isShowDlg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        BaseActivity.this.finish();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {// 中立
                    @Override
                    public void onClick(DialogInterface dialog, int which) {// 忽略时调用方法
                        dialog.dismiss();
                    }
                }).create();
        dial.show();
    }

    public void showToast(String title) {
        Toast.makeText(this, title, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示菊花框
     */
    public void showProgress() {
        DialogUtil.showProgress(this);
    }

    /**
     * 取消进度显示
     */
    public void dismissProgress() {
        DialogUtil.dismissProgress();
    }

    /**
     * 在主线程弹出吐司
     */
    public void showToastMsg(final String msg) {
        // Posts to the UI thread so it may be called from background threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void exitApp() {
        // Starts MainActivity with both "exit" and "isExit" set to true, then finishes this
        // screen.
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("exit", true);
        i.putExtra("isExit", true);
        startActivity(i);
        finish();
    }

    private void checkUser() {
        // Reads the doctor JSON saved under "doctor"; the empty default skips restoring, and a
        // doctor already held by the application is never overwritten.
        String doctorInfo = SPUtils.getString(this, "doctor", "");
        if (getCurrDoctorICare() == null && !StringUtils.isEmpty(doctorInfo)) {
            DoctorInfo docInfo = new Gson().fromJson(doctorInfo, DoctorInfo.class);
            // The team id comes from the doctor's default_dep_id and is set before the doctor
            // itself is stored.
            MyApplication.getInstance().setCurrentTeamId(docInfo.default_dep_id);
            MyApplication.getInstance().setDoctorICareAndHosUser(docInfo);
        }
    }

    public void toNextActivityForResult(Class<?> targetClass, int requestCode, Bundle bundle) {
        Intent i = new Intent(this, targetClass);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        // The result arrives in onActivityResult with this requestCode; a null bundle simply sends
        // no extras.
        startActivityForResult(i, requestCode);
    }

    protected void toNextActivity(Class<?> targetClass, Bundle bundle) {
        Intent i = new Intent(this, targetClass);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        startActivity(i);
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        return screenHeight;
    }

}
