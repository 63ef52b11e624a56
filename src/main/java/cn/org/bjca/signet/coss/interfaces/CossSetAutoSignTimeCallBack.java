/*
 * A single-method listener whose onSetAutoSignTime receives a plain CossResultBase as its outcome.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * 设置自动签名时间的回调。
 */
public interface CossSetAutoSignTimeCallBack {
    void onSetAutoSignTime(CossResultBase result);
}
