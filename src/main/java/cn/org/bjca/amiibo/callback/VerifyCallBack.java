/*
 * Subclasses receive the outcome of signature verification through onVerifyDataResult.
 */
package cn.org.bjca.amiibo.callback;

import cn.org.bjca.amiibo.results.VerifyResult;

public abstract class VerifyCallBack extends SignetCallBack {
    public abstract void onVerifyDataResult(VerifyResult result);
}
