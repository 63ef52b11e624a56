/*
 * Static helpers: enables JavaScript, DOM storage and file access on a WebView, and debounces
 * clicks through one shared timestamp.
 */
package cn.org.bjca.signet.component.seal.utils;

import android.os.SystemClock;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 签章界面的工具：WebView 设置与防止连点。
 */
public class SealUtils {
    /**
     * Starting at -1000 lets the first call pass, because uptime is never negative, so the gap is
     * at least 1000 ms.
     */
    private static long lastClickTime = -1000;

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    /** 与上次点击相隔 500 毫秒以上才算一次点击。 */
    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.uptimeMillis();
        // Clicks at 1000 ms and 1300 ms: the second is refused. A refused click does not move the
        // timestamp, so a click at 1600 ms passes.
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
