package com.fenrivan.followup.entity;

import java.util.List;
import java.util.Map;

/**
 * 病程表单
 */
public class CourseForm extends BaseBeanMy {
    public List<Map<String, String>> data;
}
