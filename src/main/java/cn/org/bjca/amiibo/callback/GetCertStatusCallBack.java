/*
 * Subclasses receive the outcome of a certificate status query in onCertStatusResult.
 */
package cn.org.bjca.amiibo.callback;

import cn.org.bjca.amiibo.results.CertStatusResult;

public abstract class GetCertStatusCallBack extends SignetCallBack {
    public abstract void onCertStatusResult(CertStatusResult result);
}
