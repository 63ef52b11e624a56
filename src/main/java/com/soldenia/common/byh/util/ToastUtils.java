/*
 * Passes short toasts straight through to the utilcode library's ToastUtils.
 */
package com.soldenia.common.byh.util;

/**
 * Short toasts of the shared layer.
 */
public class ToastUtils {
    public static void showShort(String msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }
}
