/*
 * Reply to getVerificationCode, which takes the phone as a query parameter.
 */
package com.tormeria.doctor.ca.activity.yc.model;

/**
 * 短信验证码的发送结果：发送到的手机号
 */
public class VerificationCodeModel {
    private String phone;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
}
