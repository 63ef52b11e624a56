/*
 * A single-method listener whose onCossSign receives the outcome as a CossSignResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossSignResult;

/**
 * 签名的回调。
 */
public interface CossSignCallBack {
    void onCossSign(CossSignResult result);
}
