/*
 * Opens a screen whose only content is CASettingFragment in its root container. startSelf always
 * adds FLAG_ACTIVITY_NEW_TASK, even when the context is an Activity, so any context may call it.
 */
package com.tormeria.doctor.ca.activity.by

import android.content.Context
import android.content.Intent
import com.tormeria.doctor.ca.R
import com.tormeria.doctor.ca.fragment.by.CASettingFragment
import com.soldenia.common.byh.NewBaseActivity

/**
 * 北京 CA 设置：证书、签章和免密签名，内容在 CASettingFragment
 */
class ByCaSettingActivity : NewBaseActivity() {

    companion object {
        /**
         * 可由 Application 打开，所以带 FLAG_ACTIVITY_NEW_TASK
         */
        @JvmStatic
        fun startSelf(context: Context) {
            val intent = Intent(context, ByCaSettingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int = R.layout.ca_by_setting_activity

    override fun start() {
        // start() is the base class hook where the fragment is placed into caSettingRoot as the
        // root.
        loadRootFragment(R.id.caSettingRoot, CASettingFragment())
    }
}
