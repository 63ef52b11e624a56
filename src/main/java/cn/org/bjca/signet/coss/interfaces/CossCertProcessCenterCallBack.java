/*
 * A single-method listener whose onCertProcessCenterResult receives the outcome as a
 * CossResultBase.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * 证书更新与下载的回调。
 */
public interface CossCertProcessCenterCallBack {
    void onCertProcessCenterResult(CossResultBase result);
}
