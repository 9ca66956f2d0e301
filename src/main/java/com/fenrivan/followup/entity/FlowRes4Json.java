package com.fenrivan.followup.entity;

/**
 * 流量
 */
public class FlowRes4Json extends BaseBeanMy {
}
