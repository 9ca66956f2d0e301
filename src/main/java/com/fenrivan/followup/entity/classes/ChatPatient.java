/*
 * Serializable patient entry for an index bar list, sorted by name. The constructor sets only
 * userId, name and monitor flag.
 */
package com.fenrivan.followup.entity.classes;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class ChatPatient extends BaseIndexPinyinBean implements Serializable {

    public String userId;
    public String name;
    public String monitorFlag;
    public String age;
    public String genderCode;
    /**
     * This class does not override isNeedToPinyin or isShowSuspension, so isTop does not change
     * sorting or headers here.
     */
    public boolean isTop;
    public boolean isEdit;
    public boolean isSelected;

    public ChatPatient(String userId, String name, String monitorFlag) {

        this.userId = userId;
        this.name = name;
        this.monitorFlag = monitorFlag;
    }

    @Override
    public String getTarget() {
        return name;
    }

}
