/*
 * Interface exposed to page JavaScript; transmit takes a name, an action and data.
 */
package cn.org.bjca.signet.component.seal.bridge;

/**
 * 签章设置页调用的 JS 接口（名为 signet）。
 */
public interface JsBridge {
    void transmit(String name, String action, String data);
}
