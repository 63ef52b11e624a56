/*
 * Built by one of two constructors that fill different fields: the tag form leaves unBusType null,
 * and the exclusion form leaves tag null, so a subscriber tells them apart by which one is null.
 */
package com.soldenia.common.byh.event;

import com.soldenia.common.byh.db.entity.ByPushEntity;

import java.util.List;

/**
 * A push list read from the local table: tag "1" the whole list, "2" the unread ones, else the
 * business type asked for; or, for a list of all but some business types, those types.
 */
public class ByPushListEvent {
    private String tag;
    private String[] unBusType;
    private List<ByPushEntity> list;

    public ByPushListEvent(String tag, List<ByPushEntity> list) {
        this.tag = tag;
        this.list = list;
    }

    /**
     * Varargs: called with no types, unBusType is an empty array, not null.
     */
    public ByPushListEvent(List<ByPushEntity> list, String... unBusType) {
        this.list = list;
        this.unBusType = unBusType;
    }

    public String getTag() {
        return tag;
    }

    public String[] getUnBusType() {
        return unBusType;
    }

    public List<ByPushEntity> getList() {
        return list;
    }
}
