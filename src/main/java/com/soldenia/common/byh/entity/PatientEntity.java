/*
 * Read-only patient holder with getters only. id is a long, while gender and age are ints that
 * read 0 when unset, and 0 is neither of the two gender codes.
 */
package com.soldenia.common.byh.entity;

/**
 * A patient as the platform keeps it: id, name, sex (gender 1 male, 2 female), age, ID number
 * and visit card.
 */
public class PatientEntity {
    private long id;
    private String name;
    private int gender;
    private int age;
    private String idCard;
    private String visitCard;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getVisitCard() {
        return visitCard;
    }
}
