/*
 * Holds a one-argument callback type. Its name shadows java.lang.Runnable wherever it is imported
 * unqualified.
 */
package com.soldenia.common.byh.util;

/**
 * Helpers of the upload and pick screens.
 */
public class UploadUtils {

    /** Told the result of a pick or an upload. */
    public interface Runnable<T> {
        void run(T t);
    }
}
