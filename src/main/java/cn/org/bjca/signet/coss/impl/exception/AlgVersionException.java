/*
 * A checked exception whose getCode always returns the same fixed string, whatever the message.
 */
package cn.org.bjca.signet.coss.impl.exception;

/**
 * 算法版本或本地存储出错；错误码为 0x12200000。
 */
public class AlgVersionException extends Exception {
    public AlgVersionException(String message) {
        super(message);
    }

    public String getCode() {
        return "0x12200000";
    }
}
