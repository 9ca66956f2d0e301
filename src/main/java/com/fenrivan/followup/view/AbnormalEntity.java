package com.fenrivan.followup.view;

import java.io.Serializable;
import java.util.List;

/**
 * 异常提醒分页
 */
public class AbnormalEntity implements Serializable {
    public int totals;
    public List<PageDataBean> pageData;

    public int getTotals() {
        return totals;
    }

    public List<PageDataBean> getPageData() {
        return pageData;
    }

    public static class PageDataBean implements Serializable {
        public String msgId;
        public String msgContent;
        public String msgTime;
        public String userName;
        public String status;
        public String docId;
        public String healingId;
        public String userId;

        public String getMsgId() {
            return msgId;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getMsgTime() {
            return msgTime;
        }

        public String getUserName() {
            return userName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDocId() {
            return docId;
        }

        public String getHealingId() {
            return healingId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
