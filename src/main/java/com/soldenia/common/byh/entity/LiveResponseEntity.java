/*
 * Mutable holder of three text values with getters and setters and no checks; any field that is
 * never set stays null.
 */
package com.soldenia.common.byh.entity;

/**
 * What a live video session needs to log in: the user's signature, the room (group) id and the
 * SDK account (identifier).
 */
public class LiveResponseEntity {
    /**
     * Nothing in this class validates the signature or ties it to identifier; the values are
     * stored as they are received.
     */
    private String userSig;
    private String groupId;
    private String identifier;

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
