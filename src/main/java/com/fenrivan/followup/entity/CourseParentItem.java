package com.fenrivan.followup.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 病程时间轴的日期分组：标题为日期，子项为当天的病程
 */
public class CourseParentItem extends AbstractExpandableItem<CourseList4Json.DataBean.DcBean.DcListBean>
        implements MultiItemEntity {
    public String title;

    public CourseParentItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 0; // CourseListExpandableAdapter.TYPE_LEVEL_0
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
