/*
 * Subclasses receive a decryption outcome as a DataResult in onDecDataResult.
 */
package cn.org.bjca.amiibo.callback;

import cn.org.bjca.amiibo.results.DataResult;

public abstract class DecDataCallBack extends SignetCallBack {
    public abstract void onDecDataResult(DataResult result);
}
