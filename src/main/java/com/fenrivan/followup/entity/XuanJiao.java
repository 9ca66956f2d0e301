package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 宣教
 */
public class XuanJiao implements Serializable {
    public String id;
    public String title;
}
