/*
 * One signature task: job id, title, status and signature value. It is Serializable so a list of
 * these can travel inside result objects and Intents.
 */
package cn.org.bjca.signet.coss.bean;

import java.io.Serializable;

/**
 * 一条签名任务及其签名值。
 */
public class SignatureInfo implements Serializable {
    private String signJobId;
    private String title;
    private String status;
    private String signature;

    public String getSignJobId() {
        return signJobId;
    }

    public void setSignJobId(String signJobId) {
        this.signJobId = signJobId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
