/*
 * Has getters only, so ordinary Java code can read groupName and drugRecordDtos but can't set
 * them; both stay null unless they are filled some other way.
 */
package com.tormeria.doctor.medicloud.entity.res;

import java.util.List;

/**
 * One stack: its name and its drugs with their usage.
 */
public class StackDetailsResEntity {
    private String groupName;
    private List<CheckAdviceDetailsResEntity> drugRecordDtos;

    public String getGroupName() {
        return groupName;
    }

    public List<CheckAdviceDetailsResEntity> getDrugRecordDtos() {
        return drugRecordDtos;
    }
}
