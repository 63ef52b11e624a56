/*
 * Stand-in for the UniTrust mobile certificate SDK (cn.unitid.mcm), which no registry serves.
 */
package cn.unitid.mcm.sdk.listener;

import cn.unitid.mcm.sdk.data.entity.Certificate;

import java.util.List;

public interface DataListener {
    void onData(List<Certificate> certificates);

    void onError(String message);
}
