package com.fenrivan.followup.entity;

/**
 * 模板: one row of the template table
 */
public class TemplateInfo {
    private int id;
    private String title;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
