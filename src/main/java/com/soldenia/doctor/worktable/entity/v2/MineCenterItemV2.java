/*
 * The constructor fixes icon, label and itemType. caStatus is the only mutable value and stays
 * null until setCaStatus fills it. MineCenterFragmentV2 also builds lists of these from JSON with
 * Gson, which maps keys by these exact field names, so renaming a field silently empties it in
 * parsed rows.
 */
package com.soldenia.doctor.worktable.entity.v2;

/**
 * One row of the mine centre: its icon, its label, the itemType that picks its action, and for
 * the certificate row (type 15) the CA status text shown beside it.
 */
public class MineCenterItemV2 {
    private int iconId;
    private String content;
    private int itemType;
    private String caStatus;

    public MineCenterItemV2(int iconId, String content, int itemType) {
        this.iconId = iconId;
        this.content = content;
        this.itemType = itemType;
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

    public String getCaStatus() {
        return caStatus;
    }

    public void setCaStatus(String caStatus) {
        this.caStatus = caStatus;
    }
}
