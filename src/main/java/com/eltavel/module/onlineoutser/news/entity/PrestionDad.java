package com.eltavel.module.onlineoutser.news.entity;

/** Whether the consultation order already has prescriptions. */
public class PrestionDad {
    private int isPrescription;

    public int getIsPrescription() {
        return isPrescription;
    }
}
