/*
 * Stand-in for the UniTrust mobile certificate SDK (cn.unitid.mcm), which no registry serves.
 */
package cn.unitid.mcm.sdk.listener;

import cn.unitid.mcm.sdk.data.response.InitResult;

public interface InitResultListener {
    void onResult(InitResult result);
}
