package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 统计: 表单
 */
public class BottomForm implements Serializable {
    public String formId;
    public String formName;
    public boolean isChecked;

    public BottomForm(String formId, String formName) {
        this.formId = formId;
        this.formName = formName;
    }
}
