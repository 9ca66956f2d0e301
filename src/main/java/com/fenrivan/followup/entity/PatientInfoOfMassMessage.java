package com.fenrivan.followup.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 群发: 患者, 专题下的第二级
 */
public class PatientInfoOfMassMessage implements MultiItemEntity {
    public String user_id;
    public String name;
    public String telephone;
    public boolean isChecked;

    @Override
    public int getItemType() {
        return 1;
    }
}
