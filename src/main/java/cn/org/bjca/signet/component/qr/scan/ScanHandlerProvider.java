/*
 * Interface that exposes the Handler which scan messages are posted to.
 */
package cn.org.bjca.signet.component.qr.scan;

import android.os.Handler;

/**
 * 提供扫码消息的 Handler。
 */
public interface ScanHandlerProvider {
    Handler getHandler();
}
