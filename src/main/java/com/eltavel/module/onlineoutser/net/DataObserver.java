/*
 * Callback contract for showing and hiding a loading state, reporting error messages, and
 * reporting token failures.
 */
package com.eltavel.module.onlineoutser.net;

public interface DataObserver {

    /**
     * 加载中
     */
    void showLoading();

    /**
     * 隐藏加载中
     */
    void hideLoading();

    void showError(String message);

    void tokenError();
}
