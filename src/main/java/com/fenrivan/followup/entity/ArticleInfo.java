package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 文章
 */
public class ArticleInfo implements Serializable {
    public String id;
    public String doctorId;
    public String title;
    public String content;
    public String addDate;
    public int viewCount;
    public int attentionCount;
}
