package com.fenrivan.followup.entity;

import com.fenrivan.followup.entity.user.FeedBackParam;

/**
 * 投诉意见: the same fields as 意见反馈
 */
public class Complainment extends FeedBackParam {
}
