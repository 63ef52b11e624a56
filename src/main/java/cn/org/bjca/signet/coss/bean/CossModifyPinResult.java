/*
 * Modify-PIN outcome; adds a PIN to the common fields.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 修改 PIN 码的结果。
 */
public class CossModifyPinResult extends CossResultBase {
    private String pin;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
