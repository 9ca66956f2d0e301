/*
 * Test screen for the mention input. It binds an AtEdittext from its layout, fills a member list
 * with fixed sample names and attaches a text watcher to the field. The watcher's three callbacks
 * are empty, so typing triggers no handling in this class. The sample list is built in onCreate
 * before the watcher is attached.
 */
package com.fenrivan.followup.view.classes;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import butterknife.ButterKnife;

import com.fenrivan.base.LoginDoctorFilterActivity;
import com.fenrivan.followup.R;
import com.fenrivan.followup.entity.classes.ChatMember;

import java.util.ArrayList;
import java.util.List;

public class AtMemberTestActivity extends LoginDoctorFilterActivity {
    /**
     * Assigned by the view binding during ButterKnife.bind; null before that call.
     */
    AtEdittext mEtAt;
    /**
     * Filled by initMember in insertion order; each new instance starts with it empty.
     */
    private List<ChatMember> memberList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_member);
        // Must follow setContentView, since binding searches the window's views. It must also come
        // before the listener setup below, which would otherwise call a method on a null field.
        ButterKnife.bind(this);
        setTitle("@");
        initMember();
        mEtAt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Adds 31 sample members in a fixed order. The first is created with its boolean second
     * argument true and all the rest with false. Every member gets an empty string and false for
     * the last two arguments, and the names mix Chinese text with one Latin word.
     */
    private void initMember() {
        ChatMember Mc = new ChatMember("测试", true, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("用户一", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("用户二", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("用户三", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("用户四", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("用户五", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("用户六", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("用户七", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("用户八", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("用户九", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("赵", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("钱", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("孙", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("李", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("周", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("吴", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("郑", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("王", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("冯", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("陈", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("姜", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("蒋", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("沈", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("韩", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("杨", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("苗", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("凤", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("俞", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("任", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("哈哈", false, "", false);
        memberList.add(Mc);
        Mc = new ChatMember("add", false, "", false);
        memberList.add(Mc);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
