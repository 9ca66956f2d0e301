/*
 * Response model for the patient list used in mass messaging. Each entry is a topic group that
 * holds its own patient list.
 */
package com.fenrivan.followup.entity;

import java.util.List;

/**
 * 群发消息的患者列表
 */

public class PatientListOfMassMessage4Json extends BaseBeanMy {

    public List<PatientListData> data;

    public PatientListOfMassMessage4Json(boolean success, String msg) {
        super(success, msg);
    }

    public class PatientListData {
        public String id;
        public String team_id;
        public List<PatientInfoOfMassMessage> dossierList;
        public String topic_name;
        public String owner;
        /**
         * A per-group flag that starts false and is not part of the other group fields.
         */
        public boolean flagTop = false;
    }
}
