/*
 * Plain holder for a team member's doctor id and name, plus two flag values kept as strings.
 */
package com.fenrivan.followup.entity;

public class TeamMember {
    public String doctorId;
    public String name;
    public String hasNoRead;
    public String hasCsmMsgOrNot;
}
