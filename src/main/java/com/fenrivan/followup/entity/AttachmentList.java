package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 附件
 */
public class AttachmentList implements Serializable {
    public String attachmentId;
    public String attachmentType;
    public String attachmentUrl;
    public String docAttachId;
    public String doctorName;
}
