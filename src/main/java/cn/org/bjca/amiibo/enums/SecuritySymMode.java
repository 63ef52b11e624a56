/*
 * Direction of an SM4 operation, carried by the mode field of OriDataInfo.
 */
package cn.org.bjca.amiibo.enums;

public enum SecuritySymMode {
    SM4ENCRYPT, SM4DECRYPT
}
