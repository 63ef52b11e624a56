/*
 * Exception carrying a string code beside its message; getCode returns the default unless the
 * two-argument constructor replaced it, even with null.
 */
package cn.org.bjca.amiibo.util;

/**
 * An error with the code the caller gets in ERR_CODE; without a code it is 0x12200000. Unchecked,
 * so it passes through Runnables and listeners.
 */
public class CryptoException extends RuntimeException {
    private String code = "0x12200000";

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
