/*
 * A single-method listener whose onResetPin receives only a CossResultBase, with no dedicated
 * result type.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossResultBase;

/**
 * 重置 PIN 码的回调。
 */
public interface CossResetPinCallBack {
    void onResetPin(CossResultBase result);
}
