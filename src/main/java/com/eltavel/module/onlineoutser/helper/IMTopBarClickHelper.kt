/*
 * Turns taps on the chat screen's top buttons into actions: syncing a prescription through a
 * SyncPresProvider fetched by ARouter, opening MedicalRecordActivity, or routing to a
 * checkup-advice, drug-category or diagnosis screen. The path is chosen from the hospital id and
 * app code held by the VertifyDataUtil singleton, from flags in Constants and ByPlatform, and from
 * fields of the CaseRes passed in. The object holds no state of its own, so each call decides only
 * from those sources. clickDrugPres shows its confirmation dialog over whichever activity
 * ForegroundCallbacks reports as current.
 */
package com.eltavel.module.onlineoutser.helper

import android.app.Activity
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.StringUtils
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.CaseRes
import com.eltavel.module.onlineoutser.news.MedicalRecordActivity
import com.tormeria.doctor.ca.views.CenterHintDialog
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.event.ForegroundCallbacks
import com.soldenia.common.byh.provider.SyncPresProvider
import com.soldenia.common.byh.util.TextUtils
import com.soldenia.common.byh.util.VertifyDataUtil
import com.norbetro.Constants

/**
 * 抽离聊天内容顶部按钮点击事件处理
 * 开具处方
 * 诊断
 */
object IMTopBarClickHelper {
    /**
     * Tests the cases in order and takes the first match: a hospital match syncs the prescription;
     * isMedicalRecord of -1 opens MedicalRecordActivity; isBG opens BGCheckAdviceActivity; isBD or
     * isNCZK opens BGSelectCategoryDrugActivity; anything else opens SelectCategoryDrugActivity.
     */
    @JvmStatic
    fun clickDrugPres2(activity: Activity, admId: String, res: CaseRes, isBG: Boolean){
        // A substring test on the text forms of both values, not an equality check. For example,
        // if mHospitalId reads "12,34", a current hospital id of 34 matches.
        if (Constants.mHospitalId.toString().contains(VertifyDataUtil.getInstance().hospitalId.toString())) {
            // The cast expects the route to resolve to a SyncPresProvider. Any other result,
            // including null, throws at this line.
            val syncPresProvider = ARouter.getInstance().build("/MedicCloudRouter/elereceipe/sync").navigation() as SyncPresProvider
            syncPresProvider.sync(res.clinicCode)
        } else {
            // Only the exact value -1 takes this branch. Other values, such as 0 or 1, fall
            // through to the prescribing screens.
            if (res.isMedicalRecord == -1) {//申请病历
                // A null or empty source becomes an empty string, so the activity always receives
                // a non-null value.
                val source = if (TextUtils.isEmpty(res.smallProgramSource)) "" else res.smallProgramSource
                MedicalRecordActivity.start(activity,
                        admId, res.orderId,
                        VertifyDataUtil.getInstance(activity).hospitalId.toString(),
                        VertifyDataUtil.getInstance().deptId.toString(),
                        VertifyDataUtil.getInstance().userInfo.hospitalDeptName.toString(),
                        res.admTime.toString(),
                        res.patientId.toString(),
                        res.patientInfo?.patientName.toString(),
                        res.patientInfo?.age.toString(),
                        if (res.patientInfo?.gender == 1) "男" else "女",
                        true, isBG,res.bgDiagnose,res.bgMainSuit, source
                )

            } else {
                // isBG is checked before the platform flags, so a BG order goes to the
                // checkup-advice screen even when isBD or isNCZK is true.
                if (isBG) {
                    ARouter.getInstance().build("/MedicCloudRouter/elereceipe/baogong/BGCheckAdviceActivity")
                            .withString("orderNumber", res.orderId)
                            .withString("bgDiagnose",res.bgDiagnose)
                            .withString("bgMainSuit",res.bgMainSuit)
                            .withString("admId",res.admId)
                            .navigation()
                } else if (Constants.isBD() || Constants.isNCZK()) {
                    // Only the order id is passed here, unlike the default route below, which also
                    // sends orderFrom.
                    ARouter.getInstance().build("/MedicCloudRouter/elereceipe/details/BGSelectCategoryDrugActivity")
                            .withString("ORDER_ID", res.orderId)
                            .navigation()
                } else {
                    // Same null-to-empty rule as the medical-record branch, so orderFrom is never
                    // null.
                    val source = if (TextUtils.isEmpty(res.smallProgramSource)) "" else res.smallProgramSource
                    ARouter.getInstance().build("/MedicCloudRouter/elereceipe/details/SelectCategoryDrugActivity")
                            .withString("ORDER_ID", res.orderId)
                            .withString("orderFrom", source)
                            .navigation()
                }
            }
        }

    }
    /**
     * 开具处方
     */
    @JvmStatic
    fun clickDrugPres(res: CaseRes) {
        // The confirmation dialog appears only when the stored app code occurs inside the text
        // ByPlatform returns. Otherwise the tap goes straight to DiagnoResultActivity with the
        // order id.
        if (ByPlatform.getHtAppCode().contains(VertifyDataUtil.getInstance().appCode)) {
            CenterHintDialog.with(ForegroundCallbacks.get().forceActivity)
                    .setLeftText(StringUtils.getString(R.string.ca_quxiao))
                    .setRightText(StringUtils.getString(R.string.worktab_queren))
                    .setMesssage(StringUtils.getString(R.string.onlineoutser_huanzhexuyaoyoutongleijibingzhenduan))
                    .setTitle(StringUtils.getString(R.string.bothreferral_wenxintishi))
                    .bindOkClick(View.OnClickListener {
                        // An empty clinic code makes the confirm button do nothing, so no sync is
                        // requested without a code.
                        if (TextUtils.isEmpty(res.clinicCode)) return@OnClickListener
                        val syncPresProvider = ARouter.getInstance().build("/MedicCloudRouter/elereceipe/sync")
                                .navigation() as SyncPresProvider
                        syncPresProvider.sync(res.clinicCode)
                    })
                    .show()
        } else {
            ARouter.getInstance().build("/OnlineConsultationRouter/diagnoresule/diagnosis/DiagnoResultActivity")
                    .withString("ORDER_ID", res.orderId)
                    .navigation()
        }
    }
}
