/*
 * Part of the stand-in for the BJCA "unify" COSS SDK (cn.org.bjca.unifysdk), which no registry
 * serves; see CossApi.
 */
package cn.org.bjca.unifysdk.coss.callback;

import cn.org.bjca.unifysdk.coss.bean.GetCertResult;

public interface GetCertCallBack {
    void onGetCertResult(GetCertResult result);
}
