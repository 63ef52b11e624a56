/*
 * A single-method listener whose onGetUserState receives the outcome as a CossGetUserStateResult.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossGetUserStateResult;

/**
 * 用户状态的回调。
 */
public interface CossGetUserStateCallBack {
    void onGetUserState(CossGetUserStateResult result);
}
