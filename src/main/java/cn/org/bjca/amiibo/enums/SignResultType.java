/*
 * Two signature result forms, P1 and P7; SignDataInfo takes signType as text.
 */
package cn.org.bjca.amiibo.enums;

public enum SignResultType {
    P1, P7
}
