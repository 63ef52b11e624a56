/*
 * Write-only identity record (name, document number and type) embedded in ActiveDeviceRequest; the
 * setters store values unchanged.
 */
package cn.org.bjca.amiibo.bean;

public class UserInfo {
    private String name;
    private String idCard;
    private String idCardType;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }
}
