/*
 * Subclasses receive the outcome of a certificate request through onReqCertResult.
 */
package cn.org.bjca.amiibo.callback;

import cn.org.bjca.amiibo.results.ReqCertResult;

public abstract class ReqCertCallBack extends SignetCallBack {
    public abstract void onReqCertResult(ReqCertResult result);
}
