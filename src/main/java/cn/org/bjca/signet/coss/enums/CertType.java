/*
 * Certificate selector for get and clear operations.
 */
package cn.org.bjca.signet.coss.enums;

/**
 * 证书类型。
 */
public enum CertType {
    SM2_SIGN_CERT,
    ALL_CERT
}
