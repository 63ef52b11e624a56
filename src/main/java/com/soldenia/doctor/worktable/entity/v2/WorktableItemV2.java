/*
 * Immutable value: every field is set once by the constructor and only read afterwards. Its
 * natural order is the order field alone and ignores groupNum, so sorting a list that mixes tabs
 * interleaves them unless callers first filter by groupNum.
 */
package com.soldenia.doctor.worktable.entity.v2;

/**
 * One entry of the worktable grid: its icon, its label, the itemType that picks its click action,
 * the group (tab) it shows in and its order within that tab. Lists sort by order.
 */
public class WorktableItemV2 implements Comparable<WorktableItemV2> {
    private int iconId;
    private String content;
    private int itemType;
    private int groupNum;
    private int order;

    public WorktableItemV2(int iconId, String content, int itemType, int groupNum, int order) {
        this.iconId = iconId;
        this.content = content;
        this.itemType = itemType;
        this.groupNum = groupNum;
        this.order = order;
    }

    public int getIconId() {
        return iconId;
    }

    public String getContent() {
        return content;
    }

    public int getItemType() {
        return itemType;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int compareTo(WorktableItemV2 other) {
        // Integer.compare is used instead of order - other.order, which overflows when the
        // difference leaves the int range, for example Integer.MIN_VALUE minus 1. Equal orders
        // return 0, so a stable List.sort keeps such items in insertion order.
        return Integer.compare(order, other.order);
    }
}
