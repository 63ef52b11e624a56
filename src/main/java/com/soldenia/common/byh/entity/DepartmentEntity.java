/*
 * Mutable holder of one department's fields, with plain getters and setters and no logic.
 */
package com.soldenia.common.byh.entity;

/**
 * A department of a hospital: its id and name, and the standard second-level department it
 * belongs to.
 */
public class DepartmentEntity {
    /**
     * The int ids read 0 when never set, so here 0 cannot be told apart from a missing value.
     */
    private int id;
    private String name;
    /**
     * stdSecondDepId and standardSecondDepName describe the same second-level department, but
     * nothing in this class keeps the two consistent.
     */
    private int stdSecondDepId;
    private String standardSecondDepName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStdSecondDepId() {
        return stdSecondDepId;
    }

    public void setStdSecondDepId(int stdSecondDepId) {
        this.stdSecondDepId = stdSecondDepId;
    }

    public String getStandardSecondDepName() {
        return standardSecondDepName;
    }

    public void setStandardSecondDepName(String standardSecondDepName) {
        this.standardSecondDepName = standardSecondDepName;
    }
}
