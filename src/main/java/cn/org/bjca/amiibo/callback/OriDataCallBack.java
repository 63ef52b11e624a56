/*
 * Subclasses receive an OriDataResult through onOriDataResult when the request finishes.
 */
package cn.org.bjca.amiibo.callback;

import cn.org.bjca.amiibo.results.OriDataResult;

public abstract class OriDataCallBack extends SignetCallBack {
    public abstract void onOriDataResult(OriDataResult result);
}
