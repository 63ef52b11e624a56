/*
 * Batch-sign outcome: the inherited error fields, a PIN, and a list of SignatureInfo entries, each
 * holding a job id, title, status and signature value.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.List;

/**
 * 批量签名的结果。
 */
public class CossBatchSignResult extends CossResultBase {
    private String pin;
    private List<SignatureInfo> signatureList;

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public List<SignatureInfo> getSignatureList() {
        return signatureList;
    }

    public void setSignatureList(List<SignatureInfo> signatureList) {
        this.signatureList = signatureList;
    }
}
