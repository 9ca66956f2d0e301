package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 上传附件结果
 */
public class PostFile4Json extends BaseBeanMy {
    public List<FileData> data;

    public static class FileData extends File4Json.FileInfo {
        public String fileUrl;
        public String contentType;
        public String businessId;
    }
}
