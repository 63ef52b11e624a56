/*
 * Single-method contract that hands a request string, along with device and app identifiers,
 * onward.
 */
package cn.org.bjca.amiibo.api2;

public interface Transmitter {
    void transmit(String devId, String appId, String requestStr);
}
