package com.fenrivan.followup.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrivan.base.BaseActivity;
import com.fenrivan.base.MyApplication;
import com.fenrivan.followup.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: the tabs after login. Extras: exit/isExit close the app, target reopens the screen that
 * asked for the login, message=1 opens the message tab.
 */
public class MainActivity extends BaseActivity {
    private static final int[] TAB_IDS = {R.id.rb_dossier, R.id.rb_message, R.id.rb_office, R.id.rb_expert, R.id.rb_more};

    private final List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private RadioGroup mTabs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (handleExit(getIntent())) {
            return;
        }
        setContentView(R.layout.activity_main);
        mViewPager = (ViewPager) findViewById(R.id.vp_main);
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
