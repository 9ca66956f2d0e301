package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 图文咨询状态
 */
public class PhotoTextStatus implements Serializable {
    public String serviceId;
    public String serviceCost;
    public String activeFlag;
}
