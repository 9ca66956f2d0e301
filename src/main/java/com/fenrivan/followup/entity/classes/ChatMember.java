/*
 * Serializable chat member for an index bar list, sorted by name through getTarget.
 */
package com.fenrivan.followup.entity.classes;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class ChatMember extends BaseIndexPinyinBean implements Serializable {

    public String name;
    public String photo;
    private boolean isTop;
    public boolean isMonitor;
    public boolean isEdit;
    public boolean isSelected;

    /**
     * Sets name, monitor flag, photo and edit flag; isSelected and isEdit are public, so they can
     * change later, and isSelected starts false.
     */
    public ChatMember(String name, boolean isMonitor, String photo, boolean isEdit) {
        this.name = name;
        this.isMonitor = isMonitor;
        this.photo = photo;
        this.isEdit = isEdit;
    }

    @Override
    public String getTarget() {
        return name;
    }

}
