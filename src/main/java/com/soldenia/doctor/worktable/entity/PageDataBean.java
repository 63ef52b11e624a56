/*
 * Read-only patient row filled by deserialisation.
 */
package com.soldenia.doctor.worktable.entity;

/**
 * One patient of the doctor: name, gender (1 male), age and when the patient was added (UTC).
 */
public class PageDataBean {
    private String name;
    private int gender;
    private int age;
    private String createTime;

    public String getName() {
        return name;
    }

    /**
     * Any value other than 1 is not male by the class's rule, and an unset int stays 0.
     */
    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    /**
     * The time stays as text; converting it from UTC is left to callers.
     */
    public String getCreateTime() {
        return createTime;
    }
}
