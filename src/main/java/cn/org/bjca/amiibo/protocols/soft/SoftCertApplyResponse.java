/*
 * Top level of the server's apply answer: a numeric status, a message, and the certificate
 * material in data as a SoftCertApplyResponseBean.
 */
package cn.org.bjca.amiibo.protocols.soft;

/**
 * Soft-certificate server answer: status 200 is success.
 */
public class SoftCertApplyResponse {
    private int status;
    private String message;
    private SoftCertApplyResponseBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SoftCertApplyResponseBean getData() {
        return data;
    }
}
