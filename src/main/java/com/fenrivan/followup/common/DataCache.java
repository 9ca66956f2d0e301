/*
 * Process-wide singleton that holds chat-related state: the chatting, audio and video flags, the
 * expert and case lists, and the invitations already shown. Setters store the given list
 * references as they are, and getters return them directly, so every holder of a list shares and
 * mutates the same object.
 */
package com.fenrivan.followup.common;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenrivan.followup.entity.CaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来缓存聊天数据
 *
 */
public class DataCache {

    /**
     * Created eagerly, so unlike the other two lists it is never null, and callers add to it
     * through the getter.
     */
    private List<String> shownInvitationList = new ArrayList<String>();
    private List<MultiItemEntity> expertList;
    private List<CaseInfo> caseInfoList;
    private static DataCache instance = null;
    private boolean Chatting;
    private boolean isAudeoChatting;
    private boolean isVideoChatting;

    public boolean isChatting() {
        return Chatting;
    }

    public void setChatting(boolean chatting) {
        Chatting = chatting;
    }

    public boolean isAudeoChatting() {
        return isAudeoChatting;
    }

    public void setAudeoChatting(boolean audeoChatting) {
        isAudeoChatting = audeoChatting;
    }

    /**
     * 获取缓存实例
     */
    public static DataCache getInstance(){
        // Double-checked locking: the lock is taken only while no instance exists yet, and the
        // second check stops a thread that waited on the lock from creating a second instance.
        if (null == instance){
            synchronized (DataCache.class){
                if (null == instance){
                    instance = new DataCache();
                }
            }
        }

        return instance;
    }
    public void setExpertList(List<MultiItemEntity> list){
        this.expertList = list;
    }
    public List<MultiItemEntity> getExpertList(){
        return expertList;
    }
    public void setCaseInfoList(List<CaseInfo> list){
        this.caseInfoList = list;
    }
    public List<CaseInfo> getCaseInfoList(){
        return caseInfoList;
    }
    /**
     * 获取已显示的邀请
     */
    public List<String> getShownInvitationList(){
        return shownInvitationList;
    }

    public boolean isVideoChatting() {
        return isVideoChatting;
    }

    public void setVideoChatting(boolean videoChatting) {
        isVideoChatting = videoChatting;
    }
}
