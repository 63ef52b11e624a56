/*
 * Write-only holder for an encrypted PIN, set through its single setter.
 */
package cn.org.bjca.amiibo.bean;

public class CertParamRsa {
    private String encPin;

    public void setEncPin(String encPin) {
        this.encPin = encPin;
    }
}
