package com.eltavel.module.onlineoutser.ui.activity

import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.base.BHBaseActivity
import com.eltavel.module.onlineoutser.provider.SuggModelImplProvider
import com.soldenia.common.byh.global.router.OnlineConsultationRouter
import com.soldenia.common.util.StringsUtils

/**
 * 诊疗意见 (route OnlineConsultationRouter.DIATREATSUGG_PAGE, extra admId): the doctor writes the
 * opinion on an order and submits it after a confirm.
 */
class DiaTreaSuggActivity : BHBaseActivity() {
    val mSuggModelProvider: SuggModelImplProvider by lazy {
        ARouter.getInstance().build(OnlineConsultationRouter.SUGG_MODEL_SUBMIT_PROVIDER).navigation() as SuggModelImplProvider
    }

    override fun getLayoutId(): Int = R.layout.activity_dia_trea_sugg

    override fun afterViewCreated() {
        findViewById<android.view.View>(R.id.submit_sugg).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(StringsUtils.getString(R.string.onlineoutser_shifouquerentijiaozhenliaoyijian))
                .setPositiveButton(StringsUtils.getString(R.string.onlineoutser_tijiao), SubmitSuggClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
