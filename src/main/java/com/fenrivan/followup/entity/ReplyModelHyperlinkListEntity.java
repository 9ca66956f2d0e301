/*
 * A hyperlink span inside a triage reply template. Start and end positions are stored as Strings,
 * and entries sort by their start position, which is parsed back to a number when compared.
 */
package com.fenrivan.followup.entity;

/**
 * @description 这个是分诊回复模块的链接实体
 */

public class ReplyModelHyperlinkListEntity implements Comparable<ReplyModelHyperlinkListEntity> {
    /**
     * The constructor never sets id or csmReplyModelId, so both stay null unless assigned later.
     */
    public String id;
    public String csmReplyModelId;
    public String hyperlinkUrl;
    /**
     * 超链接的开始下标
     */
    public String startIndex;
    /**
     * 超链接的末尾下标
     */
    public String endIndex;
    public String hyperlinkName;
    /**
     * Turns the int positions into decimal text; for example, 3 and 7 become "3" and "7".
     */
    public ReplyModelHyperlinkListEntity(int startIndex,int endIndex,String hyperlinkUrl,String hyperlinkName){
        this.startIndex = startIndex+"";
        this.endIndex = endIndex+"";
        this.hyperlinkUrl = hyperlinkUrl;
        this.hyperlinkName = hyperlinkName;
    }

    /**
     * 根据超链接的开始下标升序排序
     */
    @Override
    public int compareTo(ReplyModelHyperlinkListEntity o) {

        // Parses both start values before subtracting, so "3" sorts before "10", which plain text
        // comparison would reverse. A null or non-numeric startIndex throws NumberFormatException.
        return Integer.parseInt(startIndex) - Integer.parseInt(o.startIndex);
    }
}
