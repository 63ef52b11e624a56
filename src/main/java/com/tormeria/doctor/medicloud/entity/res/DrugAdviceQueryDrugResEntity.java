/*
 * Wraps a list of ItemListBean rows; itemList stays null until it is set, so readers must handle
 * both null and an empty list.
 */
package com.tormeria.doctor.medicloud.entity.res;

import java.util.List;

/**
 * Answer of the drug search: the drugs that match.
 */
public class DrugAdviceQueryDrugResEntity {
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }
}
