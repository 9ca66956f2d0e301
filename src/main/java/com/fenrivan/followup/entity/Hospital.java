/*
 * A serializable hospital entry made of an id and a display name, with a readable toString for
 * logging.
 */
package com.fenrivan.followup.entity;

import java.io.Serializable;

/**
 * 医院信息实体
 */
public class Hospital implements Serializable{

    private static final long serialVersionUID = 1L;
    public String hosName;
    public String id;

    /**
     * Leaves both fields null for callers that fill them one at a time.
     */
    public Hospital() {
    }

    /**
     * The id comes first, then the name, which is the reverse of the field declaration order.
     */
    public Hospital(String id,String hosName) {
        this.id = id;
        this.hosName = hosName;
    }

    /**
     * Produces, for example, Hospital{hosName='A', id='1'}; null fields print as null.
     */
    @Override
    public String toString() {
        return "Hospital{" +
                "hosName='" + hosName + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
