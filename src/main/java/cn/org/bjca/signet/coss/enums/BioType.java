/*
 * Biometric type passed to cossGetBioStatus.
 */
package cn.org.bjca.signet.coss.enums;

/**
 * 生物特征类型。
 */
public enum BioType {
    FINGER
}
