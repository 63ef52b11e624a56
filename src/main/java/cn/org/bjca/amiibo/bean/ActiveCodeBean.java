/*
 * Read-only holder of an activation type and code; callers can read operType.
 */
package cn.org.bjca.amiibo.bean;

/**
 * An activation code as the caller passes it: JSON with the activation type and the code.
 */
public class ActiveCodeBean {
    private String operType;
    private String authCode;

    public String getOperType() {
        return operType;
    }
}
