/*
 * A single-method listener whose onGetSignList, not named after the interface, receives a
 * CossGetSignListResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetSignListResult;

/**
 * 签名任务列表的回调。
 */
public interface CossGetSignatureTaskListCallBack {
    void onGetSignList(CossGetSignListResult result);
}
