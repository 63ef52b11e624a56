/*
 * Write-only user record for self-registration, embedded in SelfRegRequest: name, mobile, identity
 * document type and number, and the two document pictures. Each setter stores its argument as
 * given, and nothing is validated, trimmed or encoded here, so any format the server expects has
 * to be prepared before the setters are called.
 */
package cn.org.bjca.amiibo.bean;

public class SelfRegUserInfo {
    private String name;
    private String mobile;
    private String idCardType;
    private String idCard;
    private String idCardPositivePicture;
    private String idCardNegtivePicture;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardPositivePicture(String idCardPositivePicture) {
        this.idCardPositivePicture = idCardPositivePicture;
    }

    public void setIdCardNegtivePicture(String idCardNegtivePicture) {
        this.idCardNegtivePicture = idCardNegtivePicture;
    }
}
