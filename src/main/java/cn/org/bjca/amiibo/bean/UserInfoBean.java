/*
 * Write-only identity record embedded in PrecheckRequest; unlike UserInfo it also carries the two
 * document pictures. Setters store each argument unchanged, and unset fields remain null.
 */
package cn.org.bjca.amiibo.bean;

public class UserInfoBean {
    private String name;
    private String idCard;
    private String idCardType;
    /**
     * The pictures are held as plain strings; any encoding is up to the caller.
     */
    private String idCardPositivePicture;
    private String idCardNegtivePicture;

    public void setName(String name) {
        this.name = name;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public void setIdCardPositivePicture(String idCardPositivePicture) {
        this.idCardPositivePicture = idCardPositivePicture;
    }

    public void setIdCardNegtivePicture(String idCardNegtivePicture) {
        this.idCardNegtivePicture = idCardNegtivePicture;
    }
}
