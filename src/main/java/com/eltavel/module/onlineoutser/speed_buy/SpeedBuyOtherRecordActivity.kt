/*
 * Reuses the dynamic medical-record screen for the speed-buy record's optional fields; only the
 * launched class differs.
 */
package com.eltavel.module.onlineoutser.speed_buy

import android.app.Activity
import com.eltavel.module.onlineoutser.news.dyanmic.MedicalRecordDynamicActivity
import com.soldenia.dynamicview.entity.PatGetMedTemplateResEntity

/**
 * The speed-buy medical record's optional fields, filled as the consultation record's are.
 */
class SpeedBuyOtherRecordActivity : MedicalRecordDynamicActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity, list: ArrayList<PatGetMedTemplateResEntity>) {
            // Passing this class makes the base start open SpeedBuyOtherRecordActivity with the
            // template list instead of the base screen.
            MedicalRecordDynamicActivity.start(activity, list, SpeedBuyOtherRecordActivity::class.java)
        }
    }
}
