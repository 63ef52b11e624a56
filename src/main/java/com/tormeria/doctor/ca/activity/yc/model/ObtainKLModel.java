/*
 * Reply to getRandomNumber; VerifyBean carries the same randomNumber field for verify.
 */
package com.tormeria.doctor.ca.activity.yc.model;

/**
 * 平台给的随机数
 */
public class ObtainKLModel {
    private String randomNumber;

    public String getRandomNumber() { return randomNumber; }
    public void setRandomNumber(String randomNumber) { this.randomNumber = randomNumber; }
}
