/*
 * Request body for creating a group, carrying the group name, team, doctor and topic ids, and a
 * member list.
 */
package com.fenrivan.followup.entity.classes;

import java.io.Serializable;
import java.util.List;

public class CreateGroupNew {

    public String groupName;
    public String teamId;
    public String doctorId;
    public String topicId;
    public List<Members> members;

    public static class Members implements Serializable {


        /**
         * The one-argument form leaves userType at its default of "D".
         */
        public Members(String doctorId) {
            this.doctorId = doctorId;
        }

        public Members(String doctorId, String userType) {
            this.doctorId = doctorId;
            this.userType = userType;
        }

        /**
         * userType : D----医生   U---患者
         */

        public String doctorId;
        /**
         * Members default to not manager, not top and doctor type; per the comment above, "U"
         * marks a patient.
         */
        public String isManager = "0";
        public String isTop = "0";
        public String userType = "D";

    }
}
