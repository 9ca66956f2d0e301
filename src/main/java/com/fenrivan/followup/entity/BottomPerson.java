package com.fenrivan.followup.entity;

/**
 * 填写人（医生/患者）
 */
public class BottomPerson extends BaseBottomEntity {
    public String writer;
    public String content;

    public BottomPerson(String writer, String content) {
        this.writer = writer;
        this.content = content;
    }
}
