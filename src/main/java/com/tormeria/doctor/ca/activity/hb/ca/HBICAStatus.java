/*
 * Extends ICAStatus with a marker for PIN-signing helpers and a sign call that takes its PIN from
 * the caller.
 */
package com.tormeria.doctor.ca.activity.hb.ca;

import android.content.Context;

import com.tormeria.doctor.ca.activity.yc.i.ICAStatus;

/**
 * 需要医生输入口令（授权码）签名的 CA 帮助类
 */
public interface HBICAStatus extends ICAStatus {

    boolean is_HB();

    /**
     * 用口令 code 签 data
     */
    void verifyHBSign(Context context, String data, String code);
}
