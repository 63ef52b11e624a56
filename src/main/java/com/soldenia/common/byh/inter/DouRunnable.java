/*
 * Has one abstract method, so a lambda can implement it.
 */
package com.soldenia.common.byh.inter;

/**
 * A callback that receives a picked item and its position.
 */
public interface DouRunnable<T> {
    void runnable(T t, int position);
}
