/*
 * Soft certificate algorithms; the certType string of ReqCertInfo takes these names.
 */
package cn.org.bjca.amiibo.enums;

public enum SoftCertType {
    SOFT_RSA, SOFT_SM2
}
