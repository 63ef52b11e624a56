/*
 * Mutable holder of a team's id, name and position text. It is Serializable because
 * ExpertInfoEntity, itself Serializable, holds a list of these, and Java serialization needs every
 * object it reaches to be serializable.
 */
package com.soldenia.common.byh.entity;

/**
 * A medical team that the doctor belongs to.
 */
public class DoctorTeamDetailVOBean implements java.io.Serializable {
    private int teamId;
    private String teamName;
    private String teamPosition;

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamPosition() {
        return teamPosition;
    }

    public void setTeamPosition(String teamPosition) {
        this.teamPosition = teamPosition;
    }
}
