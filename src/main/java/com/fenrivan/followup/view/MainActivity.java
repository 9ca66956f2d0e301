package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.message.NoMessageReadNum;
import com.fenrivan.followup.entity.message.NoReadNum;
import com.fenrivan.followup.util.RxBus;
import com.fenrivan.followup.view.message.MessageFragmentNew;
import com.fenrivan.followup.zzk.service.ZzkService;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 主界面: the tabs after login. Extras: exit/isExit close the app, target reopens the screen that
 * asked for the login, message=1 opens the message tab.
 */
public class MainActivity extends BaseActivity {
    private static final int[] TAB_IDS = {R.id.rb_dossier, R.id.rb_message, R.id.rb_office, R.id.rb_expert, R.id.rb_more};

    private final List<Fragment> mFragments = new ArrayList<>();
    private final PageFragment2 mDossierFragment = new PageFragment2();
    private final MessageFragmentNew mMessageFragment = new MessageFragmentNew();
    private ViewPager mViewPager;
    private RadioGroup mTabs;
    /** The message tab's unread counts, last loaded */
    private NoMessageReadNum mMessageDots;
    /** PageFragment1's: it takes the unread counts as message 1001 */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handleExit(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_main);
        mFragments.add(mDossierFragment);
        mFragments.add(mMessageFragment);
        mFragments.add(new OfficeFragment());
        mFragments.add(new ExpertFragment());
        mFragments.add(new PageFragment1());
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f == mMessageFragment) {
                    showMessageDots();
                }
            }
        }, false);
        mViewPager = (ViewPager) findViewById(R.id.vp_main);
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) findViewById(TAB_IDS[position])).setChecked(true);
            }
        });
        mTabs = (RadioGroup) findViewById(R.id.rg_tabs);
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId && i < mFragments.size()) {
                        mViewPager.setCurrentItem(i, false);
                    }
                }
            }
        });
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!handleExit(intent)) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNoReadNum();
        loadMessageDots();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // back from editing the profile: the "more" tab reloads it
            RxBus.getDefault().post(4);
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
        loadNoReadNum();
    }

    /**
     * Called when the acting team changes: the dossier tab shows or hides its add button, and the
     * dossier (0) and clinic/expert (1) tabs reload for the new team.
     */
    public void setAddDossierBtnVisibility(int visibility) {
        mDossierFragment.setAddDossierBtnVisibility(visibility);
        RxBus.getDefault().post(0);
        RxBus.getDefault().post(1);
        loadNoReadNum();
    }

    /** 待办与异常提醒的未读数, handed to the "more" tab */
    private void loadNoReadNum() {
        if (mHandler == null || getCurrDoctorICare() == null) {
            return;
        }
        ZzkService.getInstance().getNoReadNum(getCurrDoctorICare().doctor_id, MyApplication.getInstance().getCurrentTeamId())
                .subscribe(new Action1<NoReadNum>() {
                    @Override
                    public void call(NoReadNum noReadNum) {
                        if (noReadNum.data != null) {
                            Message message = mHandler.obtainMessage(1001, noReadNum.data);
                            mHandler.sendMessage(message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /** 各类消息的未读数: the message tab's dots, shown now or once the tab's view is made */
    private void loadMessageDots() {
        if (getCurrDoctorICare() == null) {
            return;
        }
        ZzkService.getInstance().notReadMsgNum(getCurrDoctorICare().doctor_id, MyApplication.getInstance().getCurrentTeamId())
                .subscribe(new Action1<NoMessageReadNum>() {
                    @Override
                    public void call(NoMessageReadNum num) {
                        mMessageDots = num;
                        showMessageDots();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void showMessageDots() {
        if (mMessageDots == null || mMessageFragment.getView() == null) {
            return;
        }
        mMessageFragment.setPointUnVisible();
        int[] counts = {mMessageDots.csmMsgNum, mMessageDots.doctorMsgNum, mMessageDots.teamMsgNum, mMessageDots.abnormalReminderNum};
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                mMessageFragment.setPointVisible(i);
            }
        }
    }

    private boolean handleExit(Intent intent) {
        if (intent.getBooleanExtra("exit", false) || intent.getBooleanExtra("isExit", false)) {
            MyApplication.getInstance().exit();
            finish();
            return true;
        }
        return false;
    }

    private void handleIntent(Intent intent) {
        if (intent.getIntExtra("message", 0) == 1) {
            ((RadioButton) findViewById(R.id.rb_message)).setChecked(true);
        }
        String target = intent.getStringExtra("target");
        if (target != null && !target.equals(getClass().getName())) {
            Intent next = new Intent();
            next.setClassName(this, target);
            next.putExtras(intent);
            next.removeExtra("target");
            startActivity(next);
        }
    }
}
