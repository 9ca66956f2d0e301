/*
 * Plain holder for a plan message with its title, status, message id and form name.
 */
package com.fenrivan.followup.entity.classes;

public class ChatPlan {
    public String title;
    public String status;
    public String msg_id;
    public String formName;
    /**
     * Despite its name, this is a boolean flag, not a link string.
     */
    public boolean url;
}
