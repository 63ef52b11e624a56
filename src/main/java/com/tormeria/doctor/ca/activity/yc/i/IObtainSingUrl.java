/*
 * Called by YCCaSignView on a text click; the stamp comes back through the view's setters.
 */
package com.tormeria.doctor.ca.activity.yc.i;

/**
 * 签名控件请求签章：点击“使用CA签名”时回调，由 CA 帮助类去取签章图片
 */
public interface IObtainSingUrl {
    void obtainSingUrl();
}
