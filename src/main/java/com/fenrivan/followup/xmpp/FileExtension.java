package com.fenrivan.followup.xmpp;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 随聊天消息发给患者端的附件说明：类型（TEXT、IMG、AUDIO）、上传批次号与文件地址
 */
public class FileExtension implements ExtensionElement {
    private static final String ELEMENT = "file";
    private static final String NAMESPACE = "urn:fenrivan:followup:file";

    private String type;
    private String uuid;
    private String fileUrl;

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        xml.optElement("type", type);
        xml.optElement("uuid", uuid);
        xml.optElement("fileUrl", fileUrl);
        xml.closeElement(this);
        return xml;
    }
}
