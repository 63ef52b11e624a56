/*
 * Mutable holder of a menu department's id and display name, with plain getters and setters; the
 * id reads 0 when it is never set.
 */
package com.soldenia.common.byh.entity;

/**
 * A first-level department of the department menu: its id and shown name.
 */
public class MenuDepartmentList {
    private int id;
    private String displayName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
