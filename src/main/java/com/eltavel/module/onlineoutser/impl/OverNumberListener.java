/*
 * Callback interface that delivers one string result through onOverResult.
 */
package com.eltavel.module.onlineoutser.impl;

public interface OverNumberListener {
    void onOverResult(String content);
}
