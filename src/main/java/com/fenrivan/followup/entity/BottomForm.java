package com.fenrivan.followup.entity;

/**
 * 统计: 表单
 */
public class BottomForm extends BaseBottomEntity {
    public String formId;
    public String formName;

    public BottomForm(String formId, String formName) {
        this.formId = formId;
        this.formName = formName;
    }
}
