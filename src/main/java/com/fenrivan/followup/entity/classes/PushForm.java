/*
 * Serializable set of team, topic, doctor, form, flag and group ids for pushing a form, extending
 * BaseBeanMy.
 */
package com.fenrivan.followup.entity.classes;

import com.fenrivan.followup.entity.BaseBeanMy;

import java.io.Serializable;

public class PushForm extends BaseBeanMy implements Serializable {

    public String teamId;
    public String topicId;
    public String doctorId;
    public String formId;
    public String flag;
    public String groupId;
}
