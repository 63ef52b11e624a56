/*
 * Unlike java.lang.Runnable, it hands one value of type T to runnable().
 */
package com.soldenia.common.byh.inter;

/**
 * A callback that receives one value.
 */
public interface Runnable<T> {
    void runnable(T t);
}
