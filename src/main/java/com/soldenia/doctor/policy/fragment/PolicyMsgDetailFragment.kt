/*
 * Reads the policy id and classify from the arguments, asks PolicyModuleImpl for that policy, and
 * fills the header text views and the WebView when the reply arrives; nothing is filled if the
 * reply carries no data.
 */
package com.soldenia.doctor.policy.fragment

import android.widget.TextView
import android.webkit.WebView
import com.eltavel.lib.byhim.utils.rx.doOnRxBaseReqNext
import com.soldenia.common.byh.NewBaseFragment
import com.soldenia.common.byh.util.child.TimeUtil
import com.soldenia.doctor.policy.R
import com.soldenia.doctor.policy.activity.PolicyMainDetailActivity
import com.soldenia.doctor.policy.module.impl.PolicyModuleImpl

/**
 * One policy: title, author, publish time and its HTML text. The arguments carry the keys of
 * PolicyMainDetailActivity.
 */
class PolicyMsgDetailFragment : NewBaseFragment() {

    private val module = PolicyModuleImpl()

    override fun getLayoutId() = R.layout.policy_fragment_policy_msg_detail

    override fun init() {
        vToolTitleTextView?.setText(R.string.policy_detail_title)
        // Missing arguments give id 0 and classify 0, and these are still sent.
        val id = arguments?.getLong(PolicyMainDetailActivity.ID) ?: 0L
        val classify = arguments?.getInt(PolicyMainDetailActivity.CLASSIFY) ?: 0
        module.policyDetail(id, classify).doOnRxBaseReqNext {
            val detail = it.data ?: return@doOnRxBaseReqNext
            findViewById<TextView>(R.id.policyDetailTitle).text = detail.title
            findViewById<TextView>(R.id.policyDetailAuthor).text = detail.author
            // A publish time of 0 or less shows as blank rather than as a formatted time.
            findViewById<TextView>(R.id.policyDetailTime).text =
                if (detail.publishTime > 0) TimeUtil.timestamp2Str(detail.publishTime) else ""
            // A null base URL and null content still load, as an empty page.
            findViewById<WebView>(R.id.policyDetailContent)
                .loadDataWithBaseURL(null, detail.content ?: "", "text/html", "utf-8", null)
        }
    }
}
