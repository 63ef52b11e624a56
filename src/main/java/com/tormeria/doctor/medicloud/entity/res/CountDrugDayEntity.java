/*
 * Carries the three numbers of the daily drug count and is built in one step through its
 * constructor.
 */
package com.tormeria.doctor.medicloud.entity.res;

/**
 * Body of countDrugDay: single dose, frequency rate (doses a day) and the total amount.
 */
public class CountDrugDayEntity {
    private Double singleDoes;
    /**
     * converRate is a primitive double and can't be null, while singleDoes and amount are boxed
     * and may be null.
     */
    private double converRate;
    private Double amount;

    public Double getSingleDoes() {
        return singleDoes;
    }

    public void setSingleDoes(Double singleDoes) {
        this.singleDoes = singleDoes;
    }

    public double getConverRate() {
        return converRate;
    }

    public void setConverRate(double converRate) {
        this.converRate = converRate;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every new instance
     * must be given all three values.
     */
    public CountDrugDayEntity(Double singleDoes, double converRate, Double amount) {
        this.singleDoes = singleDoes;
        this.converRate = converRate;
        this.amount = amount;
    }
}
