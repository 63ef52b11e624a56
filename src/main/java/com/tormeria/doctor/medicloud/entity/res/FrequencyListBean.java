/*
 * A dictionary entry holder with getters and setters only.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * A frequency of the usage dictionary: id, text, doses a day (frequencyRate) and whether it is
 * the one picked.
 */
public class FrequencyListBean {
    private String frequencyId;
    private String frequencyDesc;
    /**
     * frequencyRate is a primitive double, so an entry without it reads 0.0, and any doses-a-day
     * product built on it comes out 0.
     */
    private double frequencyRate;
    /**
     * check is a primitive boolean and false by default. Nothing in this bean keeps only one entry
     * of a list checked.
     */
    private boolean check;

    public String getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId(String frequencyId) {
        this.frequencyId = frequencyId;
    }

    public String getFrequencyDesc() {
        return frequencyDesc;
    }

    public void setFrequencyDesc(String frequencyDesc) {
        this.frequencyDesc = frequencyDesc;
    }

    public double getFrequencyRate() {
        return frequencyRate;
    }

    public void setFrequencyRate(double frequencyRate) {
        this.frequencyRate = frequencyRate;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
