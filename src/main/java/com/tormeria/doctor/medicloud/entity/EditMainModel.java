/*
 * A single-field request body: callers set mainId, the prescription's id, and send the object.
 */
package com.tormeria.doctor.medicloud.entity;

/**
 * Body of editMain: the prescription to take back into the cart.
 */
public class EditMainModel {
    private String mainId;

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }
}
