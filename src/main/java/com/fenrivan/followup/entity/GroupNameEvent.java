package com.fenrivan.followup.entity;

/**
 * 事件: 群名称已修改 (经 RxBus 通知聊天页更新标题)
 */
public class GroupNameEvent {
    private String groupName;

    public GroupNameEvent(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
