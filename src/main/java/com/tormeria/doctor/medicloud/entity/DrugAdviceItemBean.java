/*
 * Wraps a group entry or a single item as one row of a mixed-type list. The row kind is the int
 * passed to the constructor, which getType returns.
 */
package com.tormeria.doctor.medicloud.entity;

import com.tormeria.doctor.medicloud.entity.res.GroupListBean;
import com.tormeria.doctor.medicloud.entity.res.ItemListBean;

public class DrugAdviceItemBean implements MultiBaseType {
    GroupListBean groupListBean;
    ItemListBean itemListBean;
    int type;
    public DrugAdviceItemBean(int type){
        this.type =type;
    }

    public GroupListBean getGroupListBean() {
        return groupListBean;
    }

    /**
     * Both setters return this, so a row can be built in one chain; whichever bean is not set
     * stays null.
     */
    public DrugAdviceItemBean setGroupListBean(GroupListBean groupListBean) {
        this.groupListBean = groupListBean;
        return this;
    }

    public ItemListBean getItemListBean() {
        return itemListBean;
    }

    public DrugAdviceItemBean setItemListBean(ItemListBean itemListBean) {
        this.itemListBean = itemListBean;
        return DrugAdviceItemBean.this;
    }

    @Override
    public int getType() {
        return type;
    }
}
