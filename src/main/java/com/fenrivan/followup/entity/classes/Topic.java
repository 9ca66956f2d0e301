/*
 * Serializable topic row with id, name and update time, all kept as strings.
 */
package com.fenrivan.followup.entity.classes;

import java.io.Serializable;

public class Topic implements Serializable {

    public String id;
    public String topic_name;
    public String update_time;
}
