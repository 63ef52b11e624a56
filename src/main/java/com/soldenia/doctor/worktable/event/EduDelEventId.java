/*
 * Keeps the map reference exactly as passed, with no copy, so a sender that edits the map after
 * posting changes what receivers read. SelectDocView merges a non-null map into its filters.
 */
package com.soldenia.doctor.worktable.event;

import java.util.Map;

/**
 * A filter choice of the doctor picker, one key (organIdList, departmentId or professionCode) to
 * its value; null when only the selection changed and the pages refresh their ticks.
 */
public class EduDelEventId {
    private final Map<String, String> map;

    public EduDelEventId(Map<String, String> map) {
        this.map = map;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
