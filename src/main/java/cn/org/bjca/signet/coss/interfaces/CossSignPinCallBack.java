/*
 * A single-method listener whose onCossSignPin receives a CossSignPinResult rather than a
 * CossSignResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossSignPinResult;

/**
 * 签名的回调，结果可带回 PIN 码。
 */
public interface CossSignPinCallBack {
    void onCossSignPin(CossSignPinResult result);
}
