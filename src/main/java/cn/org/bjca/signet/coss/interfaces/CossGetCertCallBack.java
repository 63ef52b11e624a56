/*
 * A single-method listener whose onGetCert receives the outcome as a CossGetCertResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetCertResult;

/**
 * 获取证书的回调。
 */
public interface CossGetCertCallBack {
    void onGetCert(CossGetCertResult result);
}
