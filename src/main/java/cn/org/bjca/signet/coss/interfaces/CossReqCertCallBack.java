/*
 * A single-method listener whose onCossReqCert receives the outcome as a CossReqCertResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossReqCertResult;

/**
 * 申请证书的回调。
 */
public interface CossReqCertCallBack {
    void onCossReqCert(CossReqCertResult result);
}
