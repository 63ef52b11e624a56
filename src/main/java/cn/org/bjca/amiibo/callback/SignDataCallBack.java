/*
 * Subclasses receive the signing outcome as a SignDataResult in onSignDataResult.
 */
package cn.org.bjca.amiibo.callback;

import cn.org.bjca.amiibo.results.SignDataResult;

public abstract class SignDataCallBack extends SignetCallBack {
    public abstract void onSignDataResult(SignDataResult result);
}
