/*
 * A single-method listener whose onModifyPinResult receives the outcome as a CossModifyPinResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossModifyPinResult;

/**
 * 修改 PIN 码的回调。
 */
public interface CossModifyPinCallBack {
    void onModifyPinResult(CossModifyPinResult result);
}
