/*
 * isPrescript is text, not a boolean, so it is compared with "1" as a string, and it may be null.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * Whether the consultation already has a prescription ("1"): its diagnoses then stay fixed.
 */
public class PrestionDad {
    private String isPrescript;

    public String getIsPrescript() {
        return isPrescript;
    }
}
