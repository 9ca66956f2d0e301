package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 上传的文件: 文件名、内容、表单字段名、类型
 */
public class FormFile implements Serializable {
    public String fileName;
    public byte[] data;
    public String formname;
    public String contentType;

    public FormFile(String fileName, byte[] data, String formname, String contentType) {
        this.fileName = fileName;
        this.data = data;
        this.formname = formname;
        this.contentType = contentType;
    }
}
