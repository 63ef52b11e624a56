/*
 * Integer result codes named for signing and verification errors.
 */
package cn.org.bjca.amiibo.status;

public class ErrorCodes {
    public static final int ERROR_CODE_SIGN =  805306377/* 0x30000009 */;
    public static final int ERROR_CODE_VERIFY =  805306384/* 0x30000010 */;
}
