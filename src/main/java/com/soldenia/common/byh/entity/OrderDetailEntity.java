/*
 * Holds an order's numeric id, its display id as text and the doctor's head image URL. The values
 * are set only through the three-argument constructor, and the empty constructor leaves orderId at
 * 0 and both strings null.
 */
package com.soldenia.common.byh.entity;

/**
 * A consultation order's detail, as the order-detail call answers it.
 */
public class OrderDetailEntity {
    private long orderId;
    private String orderViewId;
    private String doctorHeadUrl;

    public OrderDetailEntity() {
    }

    public OrderDetailEntity(long orderId, String orderViewId, String doctorHeadUrl) {
        this.orderId = orderId;
        this.orderViewId = orderViewId;
        this.doctorHeadUrl = doctorHeadUrl;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderViewId() {
        return orderViewId;
    }

    public String getDoctorHeadUrl() {
        return doctorHeadUrl;
    }
}
