/*
 * Immutable: the constructor fixes the admission id, and the class has no setter and no
 * no-argument constructor.
 */
package com.soldenia.common.byh.entity.model;

/**
 * The body of the order-detail call: the admission id of the order.
 */
public class OrderDetail {
    private final String admId;

    public OrderDetail(String admId) {
        this.admId = admId;
    }

    public String getAdmId() {
        return admId;
    }
}
