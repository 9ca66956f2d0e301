/*
 * Selectable patient row for an index bar list. getTarget returns name, so rows sort by patient
 * name, and isSelected starts false.
 */
package com.fenrivan.followup.entity.classes;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class PatientSelectBean extends BaseIndexPinyinBean {

    public String userId;
    public String name;
    public String age;
    public String gender;
    public String genderCode;
    public String birthDate;
    public String topicId;
    public String showFlag;
    public boolean isSelected; // 是否选中

    @Override
    public String getTarget() {
        return name;
    }

}
