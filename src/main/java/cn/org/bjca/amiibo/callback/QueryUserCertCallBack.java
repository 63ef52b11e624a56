/*
 * Subclasses receive the outcome of a user certificate query through onQueryUserCertResult.
 */
package cn.org.bjca.amiibo.callback;

import cn.org.bjca.amiibo.results.QueryUserCertResult;

public abstract class QueryUserCertCallBack extends SignetCallBack {
    public abstract void onQueryUserCertResult(QueryUserCertResult result);
}
