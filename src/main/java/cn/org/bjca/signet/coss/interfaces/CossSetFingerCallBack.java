/*
 * A single-method listener whose onSetFinger receives a plain CossResultBase as its outcome.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * 设置指纹的回调。
 */
public interface CossSetFingerCallBack {
    void onSetFinger(CossResultBase result);
}
