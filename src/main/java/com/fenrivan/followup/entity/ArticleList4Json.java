/*
 * Describes the paged article list response: the inherited success flag and message, plus a Data
 * block with page number, page size, total count and that page's ArticleInfo items.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 头条-文章-列表 json 类
 *
 */
public class ArticleList4Json extends BaseBeanMy {
    private static final long serialVersionUID = 1L;
    public Data data;

    public ArticleList4Json(boolean success, String msg) {
        super(success, msg);
    }

    public class Data {
        public int pageNo;
        public int pageSize;
        public int totals;
        public List<ArticleInfo> pageData;
    }
}
