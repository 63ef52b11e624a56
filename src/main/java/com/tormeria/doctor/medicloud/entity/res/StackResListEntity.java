/*
 * Read-only like StackDetailsResEntity: three string getters and no setters, so each value stays
 * null unless it is filled some other way.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * A row of the stack list: the stack's id, name and the names of its drugs.
 */
public class StackResListEntity {
    private String groupId;
    private String groupName;
    private String context;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getContext() {
        return context;
    }
}
