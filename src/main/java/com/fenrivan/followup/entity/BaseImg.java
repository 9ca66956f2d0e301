package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 图片: 网络地址
 */
public class BaseImg implements Serializable {
    public String imgUrl;
}
