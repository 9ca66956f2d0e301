package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 职称列表
 */
public class DoctorTitle extends BaseBeanMy {
    public List<Titles> data;
}
