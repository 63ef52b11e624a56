/*
 * Certificate request outcome: the user's msspID and name, plus the common error fields.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * 申请证书的结果。
 */
public class CossReqCertResult extends CossResultBase {
    private String msspID;
    private String name;

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
