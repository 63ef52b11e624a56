/*
 * A single-method interface, so Java callers can pass a lambda.
 */
package com.tormeria.doctor.ca.interfacej;

/**
 * 请求回调：what 为调用时传入的请求类型，object 为服务器返回的数据
 */
public interface CallBack {
    void next(int what, Object object);
}
