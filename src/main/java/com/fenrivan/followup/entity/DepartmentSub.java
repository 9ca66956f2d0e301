package com.fenrivan.followup.entity;

/**
 * 二级科室(诊疗组): the same fields as 一级科室; success comes as the string "true".
 */
public class DepartmentSub extends Department {
}
