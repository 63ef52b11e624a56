/*
 * Subclasses receive the initialization outcome, a plain SignetBaseResult, in onInitResult.
 */
package cn.org.bjca.amiibo.callback;

import cn.org.bjca.amiibo.results.SignetBaseResult;

public abstract class InitCallBack extends SignetCallBack {
    public abstract void onInitResult(SignetBaseResult result);
}
