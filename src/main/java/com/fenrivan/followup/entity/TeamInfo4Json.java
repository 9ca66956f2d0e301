/*
 * Response wrapper that adds a list of team rows to the result flag and message passed up to
 * BaseBeanMy.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

public class TeamInfo4Json extends BaseBeanMy {

    /**
     * The constructor does not create this list, so it stays null until it is assigned.
     */
    public List<TeamInfoData> data;

    public TeamInfo4Json(boolean result, String msg) {
        super(result, msg);
    }

    /**
     * A non-static inner class, so each row needs an enclosing TeamInfo4Json instance; its fields
     * use snake_case names.
     */
    public class TeamInfoData implements Serializable {

        public String id;
        public String doctor_id;
        public String online_dep_id;
        public String member_level;
        public String add_date;
        public String agreed;
        public String reply_date;

        public String dep_name;
        public String dep_type;

    }

}
