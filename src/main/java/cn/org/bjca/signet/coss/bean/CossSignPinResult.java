/*
 * Sign result that can also carry the PIN back to the caller.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 签名的结果，可带回 PIN 码。
 */
public class CossSignPinResult extends CossSignResult {
    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
