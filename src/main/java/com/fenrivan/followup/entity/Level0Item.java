package com.fenrivan.followup.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 群发消息的专题分组，子项为该专题的患者
 */
public class Level0Item extends AbstractExpandableItem<PatientInfoOfMassMessage> implements MultiItemEntity {
    public String title;
    public int count;
    public boolean isChecked;

    public Level0Item(String title, int count) {
        this.title = title;
        this.count = count;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
