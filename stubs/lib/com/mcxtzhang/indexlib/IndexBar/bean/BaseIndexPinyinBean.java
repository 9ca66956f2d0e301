/*
 * Stand-in for SuspensionIndexBar's BaseIndexPinyinBean (not served here): an item whose index tag
 * is the first letter of the pinyin of its target text; the index bar fills both in.
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    /** 按哪段文字排序、分组 */
    public abstract String getTarget();

    /** false 时保留自己设的标签，不转拼音 */
    public boolean isNeedToPinyin() {
        return true;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }
}
