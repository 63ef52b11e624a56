/*
 * Request body that holds only the credential number, fixed by the constructor.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * Asks for the doctor's electronic licence card by credential number.
 */
public class RenCiCardStatus {
    private String credNo;

    public RenCiCardStatus(String credNo) {
        this.credNo = credNo;
    }
}
