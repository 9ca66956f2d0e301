/*
 * Member entry for an indexlib index bar list. name serves as both the sort target and the "city"
 * value. The top flag decides whether the entry is converted to pinyin and whether it shows a
 * suspension header.
 */
package com.fenrivan.followup.entity.classes;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class AtMemberBean extends BaseIndexPinyinBean {

    public String name;
    public String userId;
    public String age;
    public String genderCode;
    public String photo;

    public boolean isMonitor;
    public boolean isEdit;
    public boolean isSelected;

    /**
     * Both default to 0; nothing here sets them.
     */
    public int startIndex;
    public int endIndex;
    private boolean isTop;

    public AtMemberBean() {

    }

    public AtMemberBean(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }


    /**
     * getCity and setCity read and write name, so changing the city also changes the sort target.
     */
    public String getCity() {
        return name;
    }

    public AtMemberBean setCity(String city) {
        this.name = city;
        return this;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Like setCity, it returns this so calls can chain, as in new
     * AtMemberBean().setCity("x").setTop(true).
     */
    public AtMemberBean setTop(boolean top) {
        isTop = top;
        return this;
    }

    @Override
    public String getTarget() {
        return name;
    }

    /**
     * A top entry returns false both here and in isShowSuspension, so it is neither converted to
     * pinyin nor given a header.
     */
    @Override
    public boolean isNeedToPinyin() {
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }
}
