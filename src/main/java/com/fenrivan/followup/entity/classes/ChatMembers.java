/*
 * Serializable group description holding a topic id, topic and group names, and two lists, one of
 * doctors and one of patients. Both nested classes are static and are built from a name, with
 * their other fields assigned afterwards.
 */
package com.fenrivan.followup.entity.classes;

import java.io.Serializable;
import java.util.List;

public class ChatMembers implements Serializable {

    public String topicId;
    public String topicName;
    public String groupName;

    /**
     * Both lists stay null until they are assigned.
     */
    public List<Doctor> doctorInfoList;
    public List<Patient> userInfoList;

    public static class Doctor implements Serializable {
        public Doctor(String name) {
            this.name = name;
        }

        public String doctorId;
        public String name;
        public String headUrl;
        public String monitorFlag;
        public String titleName;
        public String userType;
        public boolean isEdit;
    }

    public static class Patient implements Serializable {
        public Patient(String name) {
            this.name = name;
        }

        /**
         * Patient adds topic_id in snake_case next to userId and name; its remaining fields mirror
         * Doctor's.
         */
        public String topic_id;
        public String userId;
        public String name;

        public String headUrl;
        public String monitorFlag;
        public String titleName;
        public String userType;
        public boolean isEdit;
    }
}
