/*
 * Write-only holder of one organization field, embedded in ActiveDeviceRequest.
 */
package cn.org.bjca.amiibo.bean;

public class EnterpriseInfo {
    private String ORG;

    public void setORG(String ORG) {
        this.ORG = ORG;
    }
}
