package com.soldenia.common.byh.entity;

/**
 * A consultation order's detail, as the order-detail call answers it.
 */
public class OrderDetailEntity {
    private long orderId;
    private String orderViewId;
    private String doctorHeadUrl;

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
