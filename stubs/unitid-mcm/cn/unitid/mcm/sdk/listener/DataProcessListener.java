/*
 * Stand-in for the UniTrust mobile certificate SDK (cn.unitid.mcm), which no registry serves.
 */
package cn.unitid.mcm.sdk.listener;

public interface DataProcessListener<T> {
    void onResult(T result);

    void onCancel();
}
