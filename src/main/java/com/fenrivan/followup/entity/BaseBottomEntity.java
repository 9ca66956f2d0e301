package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 底部弹框中可单选的一项
 */
public class BaseBottomEntity implements Serializable {
    public boolean isChecked;
}
