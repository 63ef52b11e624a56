/*
 * Holds one fixed-size thread pool, created lazily and shared by every caller.
 */
package com.soldenia.common.byh.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool for background work (database writes and the like).
 */
public class ThreadPoolUtil {
    private static ExecutorService sExecutor;

    /** The shared pool, made with at most maxThreads threads on first use. */
    public static synchronized ExecutorService getExecutorService(int maxThreads) {
        // Only the first call's maxThreads counts, and later calls get the same pool whatever they
        // pass. Synchronized keeps two simultaneous first calls from making two pools.
        if (sExecutor == null) {
            sExecutor = Executors.newFixedThreadPool(maxThreads);
        }
        return sExecutor;
    }
}
