/*
 * Forwards a string resource id to the utilcode library's ToastUtils.showShort, which shows it as
 * a short toast.
 */
package com.soldenia.doctor.worktable.widget;

/**
 * Short toasts of the worktable's string resources.
 */
public class ToastUtils {
    public static void showShortByRes(int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }
}
