/*
 * A one-method callback: implementers receive the six-digit entry as a String.
 */
package com.tormeria.doctor.ca.interfacej;

/**
 * 六位密码输入完成回调：pw 为输入的密码
 */
public interface InputPwSixListener {
    void inputVerify(String pw);
}
