package com.fenrivan.followup.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 可选病历, 按专题分组
 */
public class MedicalRecord implements Serializable {
    public List<PageData> pageData;

    public static class PageData extends AbstractExpandableItem<PageData.Dossier> implements MultiItemEntity {
        public String topic_name;
        public List<Dossier> dossierList;

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        public static class Dossier implements MultiItemEntity {
            public String dossier_id;
            public String name;
            public String gender_code;
            public String age;
            public String dossierUrl;
            public boolean isChecked;

            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
