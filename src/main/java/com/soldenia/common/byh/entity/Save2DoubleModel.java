/*
 * Immutable in practice: the three parts are set once in the constructor and only read through
 * getters, and the class has no formatting logic of its own.
 */
package com.soldenia.common.byh.entity;

/**
 * A number split for display: the integer part (with the dot when decimals follow), the two
 * decimals, and whether the decimals are left out.
 */
public class Save2DoubleModel {
    private String firstNumber;
    private String twoNumber;
    /**
     * When hideTwoNumber is true, twoNumber is still stored; the flag only tells the reader to
     * leave it out.
     */
    private boolean hideTwoNumber;

    public Save2DoubleModel(String firstNumber, String twoNumber, boolean hideTwoNumber) {
        this.firstNumber = firstNumber;
        this.twoNumber = twoNumber;
        this.hideTwoNumber = hideTwoNumber;
    }

    public String getFirstNumber() {
        return firstNumber;
    }

    public String getTwoNumber() {
        return twoNumber;
    }

    public boolean isHideTwoNumber() {
        return hideTwoNumber;
    }
}
