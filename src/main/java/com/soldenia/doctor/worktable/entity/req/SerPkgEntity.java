/*
 * Read-only package row filled by deserialisation.
 */
package com.soldenia.doctor.worktable.entity.req;

/**
 * A service package of the doctor's package list (SerPkgApi.getDoctorServicepkgList): its id
 * (for the detail), name, price per period and sale status (2 on sale, 3 taken off).
 */
public class SerPkgEntity {
    /**
     * A primitive long, so a missing id reads as 0 rather than null.
     */
    private long id;
    private String name;
    /**
     * Price, period and unit are three text fields that a caller combines, such as amount per
     * validPeriod validPeriodUnit; none of them is parsed here.
     */
    private String amount;
    private String validPeriod;
    private String validPeriodUnit;
    private int servicepkgStatus;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public String getValidPeriodUnit() {
        return validPeriodUnit;
    }

    public int getServicepkgStatus() {
        return servicepkgStatus;
    }
}
