package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 病程图片：地址、所属病程名和上传时间
 */
public class ImageInfo implements Serializable {
    public String imageUrl;
    public String dossierName;
    public String uploadTime;
}
