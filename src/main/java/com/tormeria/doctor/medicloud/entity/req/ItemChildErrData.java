/*
 * Leaf of the check result: ZKHisErrData holds one ItemErrData per drug, and each of those holds a
 * list of these findings. All three fields are strings, so the level is kept as text, not as a
 * number.
 */
package com.tormeria.doctor.medicloud.entity.req;

/**
 * One finding of the rational-drug check: its level, reason and description.
 */
public class ItemChildErrData {
    private String warning_level;
    private String name;
    private String warning_info;

    public String getWarning_level() {
        return warning_level;
    }

    public void setWarning_level(String warning_level) {
        this.warning_level = warning_level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWarning_info() {
        return warning_info;
    }

    public void setWarning_info(String warning_info) {
        this.warning_info = warning_info;
    }
}
