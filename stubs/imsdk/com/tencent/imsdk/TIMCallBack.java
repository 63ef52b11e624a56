/*
 * Stand-in for Tencent IM's TIMCallBack (com.tencent.imsdk, v4 API), which no registry serves.
 */
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
