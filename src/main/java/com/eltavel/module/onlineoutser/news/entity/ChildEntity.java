/*
 * One drug row with read-only fields. There are no setters and no constructor, so values arrive
 * only through reflection-based parsing, and an unfilled field reads null.
 */
package com.eltavel.module.onlineoutser.news.entity;

/**
 * One drug of a medical record detail's prescription.
 */
public class ChildEntity {
    private String drugName;
    private String drugSpec;
    private String drugAmount;

    public String getDrugName() {
        return drugName;
    }

    public String getDrugSpec() {
        return drugSpec;
    }

    public String getDrugAmount() {
        return drugAmount;
    }
}
