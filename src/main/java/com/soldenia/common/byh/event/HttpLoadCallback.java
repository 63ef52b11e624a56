/*
 * Has no default methods, so every page must implement all three; nothing here enforces the order
 * of the calls.
 */
package com.soldenia.common.byh.event;

/**
 * A page told about an HTTP load running for it: started, ended, or failed with a message.
 */
public interface HttpLoadCallback {
    void showLoading();

    void hideLoading();

    void showErr(String errMsg);
}
