/*
 * Subclasses receive an encryption outcome as a DataResult in onEncDataResult.
 */
package cn.org.bjca.amiibo.callback;

import cn.org.bjca.amiibo.results.DataResult;

public abstract class EncDataCallBack extends SignetCallBack {
    public abstract void onEncDataResult(DataResult result);
}
