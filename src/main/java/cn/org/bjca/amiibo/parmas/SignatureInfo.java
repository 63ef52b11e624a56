/*
 * Mutable verification input (original data, signature and the soft certificate nickName), each a
 * plain string with a getter and a setter. Nothing is decoded or compared here, and unset fields
 * read as null.
 */
package cn.org.bjca.amiibo.parmas;

/**
 * apiVerifySign: checked against the soft certificate nickName.
 */
public class SignatureInfo {
    private String oriData;
    private String signature;
    private String nickName;

    public String getOriData() {
        return oriData;
    }

    public void setOriData(String oriData) {
        this.oriData = oriData;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
