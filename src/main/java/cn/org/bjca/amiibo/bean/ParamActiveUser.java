/*
 * Both getters return the raw fields, null when unset, with no checks.
 */
package cn.org.bjca.amiibo.bean;

/**
 * What the PIN page hands back to activate the user: the PIN and the one-time password.
 */
public class ParamActiveUser {
    private String pinOne;
    private String otp;

    public String getPinOne() {
        return pinOne;
    }

    public String getOtp() {
        return otp;
    }
}
