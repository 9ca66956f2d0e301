package com.fenrivan.followup.view.blood_pressure;

import java.io.Serializable;

/**
 * 底部选择项: code 作为标签发给服务器 (如单位 W/M/Y/A)，name 显示在界面上
 */
public class BottomType implements Serializable {
    public String code;
    public String name;
    public boolean isChecked;

    public BottomType(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
