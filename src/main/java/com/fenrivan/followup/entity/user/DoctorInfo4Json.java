package com.fenrivan.followup.entity.user;

import com.fenrivan.followup.entity.BaseBeanMy;

/**
 * 医生信息返回
 */
public class DoctorInfo4Json extends BaseBeanMy {
    public DoctorInfo data;
}
