/*
 * Plain pharmacy record held in ZKHisData's storeList. All of its fields are strings, so the type
 * is matched as "1", not as 1.
 */
package com.tormeria.doctor.medicloud.entity.req;

/**
 * A pharmacy of storeList: id, name and type ("1": western drugs).
 */
public class ZKHisDataItem {
    private String id;
    private String name;
    /**
     * Separate from the group's type in ZKHisData, although both are strings.
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
