/*
 * Reply to verify; result stays a raw string with no parsing here.
 */
package com.tormeria.doctor.ca.activity.yc.model;

/**
 * 随机数口令校验结果
 */
public class VerifyModel {
    private String result;

    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
}
