/*
 * Stand-in for the BJCA YWX (医网信) mobile-certificate SDK, which no registry serves.
 */
package cn.org.bjca.sdk.core.kit;

/** Receives the SDK's answer as JSON text: status "0" is success, otherwise message says why. */
public interface YWXListener {
    void callback(String msg);
}
