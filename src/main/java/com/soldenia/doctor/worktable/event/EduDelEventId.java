package com.soldenia.doctor.worktable.event;

import java.util.Map;

/**
 * A filter choice of the doctor picker (hospital, department or title: id to name); null clears
 * the filter.
 */
public class EduDelEventId {
    private final Map<String, String> map;

    public EduDelEventId(Map<String, String> map) {
        this.map = map;
    }
}
