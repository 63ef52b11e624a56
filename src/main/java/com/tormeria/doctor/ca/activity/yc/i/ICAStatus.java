/*
 * Contract each hospital CA helper fulfils. Every action method returns void, so callers learn
 * outcomes only from posted events; only IS_YC and createSingView return values directly.
 */
package com.tormeria.doctor.ca.activity.yc.i;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.roundview.RoundTextView;
import com.tormeria.doctor.ca.activity.yc.ca.YCCaSignView;

/**
 * 一家医院的 CA 帮助类：查询医生的 CA 状态、给表单提供签名控件、签名。
 * 结果以 EventModel 经 EventBus 发出
 */
public interface ICAStatus {

    /**
     * 是否走 CA 签名（否则手写）
     */
    boolean IS_YC();

    void initView(ViewGroup isCheckRecipelCa, ViewGroup isCheckMedicalCa, ViewGroup isCheckPrescriCa, View head, RoundTextView addPatient);

    /**
     * 表单底部的签名控件
     */
    YCCaSignView createSingView(ViewGroup gallery, Activity activity);

    /**
     * 我的页面查询 CA 状态
     */
    void obtainMineCAStatus(Activity activity);

    /**
     * 向 CA 服务查询证书状态
     */
    void obtainHttpsCAStatus(Activity activity);

    /**
     * 校验 CA 口令后取签章
     */
    void verifyCAPw(Activity activity, ViewGroup gallery);

    /**
     * Three overloads of the same call, each adding one trailing argument: gallery, then msg.
     */
    void approveCaDialog(int type, Activity activity);

    void approveCaDialog(int type, Activity activity, ViewGroup gallery);

    void approveCaDialog(int type, Activity activity, ViewGroup gallery, String msg);

    /**
     * 签名数据
     */
    void verifySign(Context context, String signData);

    /**
     * 使用 CA：检查证书并取签章图片
     */
    void useCA(Activity activity, ViewGroup gallery);

    /**
     * Two overloads, with and without a message string.
     */
    void caStatusView(int type, String msg);

    void caStatusView(int type);
}
