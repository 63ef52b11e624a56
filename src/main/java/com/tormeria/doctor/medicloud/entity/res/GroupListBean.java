/*
 * Unlike StackResListEntity, which has only getters, this bean also has setters, and it names its
 * id xId rather than groupId.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * A stack (drug group) found by the drug search: its id, name and description.
 */
public class GroupListBean {
    private String xId;
    private String groupName;
    private String context;

    public String getXId() {
        return xId;
    }

    public void setXId(String xId) {
        this.xId = xId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
