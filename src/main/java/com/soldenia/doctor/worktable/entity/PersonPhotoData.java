/*
 * Read-only reply with a single text field, set only by deserialisation and null when absent.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * The doctor's electronic licence card; reverseCode is the address of its picture.
 */
public class PersonPhotoData {
    private String reverseCode;

    public String getReverseCode() {
        return reverseCode;
    }
}
