/*
 * Scenario value passed to cossSetFinger.
 */
package cn.org.bjca.signet.coss.enums;

/**
 * 设置指纹的场景。
 */
public enum CossSetFingerType {
    SET_FINGER
}
