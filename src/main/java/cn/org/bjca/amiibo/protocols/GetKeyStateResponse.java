/*
 * Read-only key state answer; lockTime is a primitive long, so it reads 0 when it was not set.
 */
package cn.org.bjca.amiibo.protocols;

/**
 * The key state (PIN_LOCKED when locked) and the seconds the lock still lasts.
 */
public class GetKeyStateResponse extends MsspResponseBase {
    private String state;
    private long lockTime;

    public String getState() {
        return state;
    }

    public long getLockTime() {
        return lockTime;
    }
}
