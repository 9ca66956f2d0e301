package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 上传文件结果
 */
public class File4Json extends BaseBeanMy {
    public FileInfo data;

    public static class FileInfo implements Serializable {
        public String id;
        public String uploadAttachmentUrl;
    }
}
