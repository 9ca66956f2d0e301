package com.fenrivan.followup.entity.statistics;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 完成率: 可选的随访表单与宣教表单
 */
public class CompletionForm implements Serializable {
    public List<FormsBean> followUpForms;
    public List<FormsBean> missionForms;

    public List<FormsBean> getFollowUpForms() {
        return followUpForms;
    }

    public List<FormsBean> getMissionForms() {
        return missionForms;
    }

    public static class FormTopic implements MultiItemEntity {
        public String topName;

        @Override
        public int getItemType() {
            return 0;
        }

        public String getTopName() {
            return topName;
        }

        public void setTopName(String topName) {
            this.topName = topName;
        }
    }

    public static class FormsBean implements MultiItemEntity {
        public String formId;
        public String title;
        public boolean isChecked;
        public boolean last;

        @Override
        public int getItemType() {
            return 1;
        }

        public String getFormId() {
            return formId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}
