/*
 * Course name key response: a list of type groups, each with its own keys, and both levels carry a
 * checked flag for selection state.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;
import java.util.List;

public class CourseNameKey1 extends BaseBeanMy implements Serializable {

    public List<PKeyName> data;

    /**
     * Sets the inherited success and msg fields directly instead of calling the base constructor.
     */
    public CourseNameKey1(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public class PKeyName {

        public String id;

        public String type_name;
        
        public List<KeyName> type_key;
        
        public boolean checked = false;
    }
    
    public class KeyName {        
        public String id;

        public String name;

        public boolean checked = false;
    }
}
