/*
 * Stand-in for Tencent IM's TIMValueCallBack (com.tencent.imsdk, v4 API), which no registry serves.
 */
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
