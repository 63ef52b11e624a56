/*
 * Read-only: with no setters or constructor, pushCode and orderViewId stay null unless a parser
 * writes the fields directly.
 */
package com.soldenia.common.byh.entity.v2;

/**
 * The order a notice is about: the push code that tells its kind and the order's id.
 */
public class PushOrderEntity {
    private String pushCode;
    private String orderViewId;

    public String getPushCode() {
        return pushCode;
    }

    public String getOrderViewId() {
        return orderViewId;
    }
}
