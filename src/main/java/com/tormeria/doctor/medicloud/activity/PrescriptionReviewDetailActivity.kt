/*
 * Shows a prescription review detail screen whose content depends on ByPlatform.hasLoginHt.
 * Without that login it hosts CommonPrescriptionReviewDetailsFragment, passing the record id and
 * the from flag as arguments. Otherwise it fetches the detail through NewModel.mainDetail and then
 * loads NewEleRecipeDetailsFragment into R.id.review_parent. AutoDispose ties the request to this
 * activity's lifecycle, so the observer is disposed at the matching lifecycle event.
 */
package com.tormeria.doctor.medicloud.activity

import android.content.Context
import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.activity.news.CommonPrescriptionReviewDetailsFragment
import com.tormeria.doctor.medicloud.entity.req.NewEleDetailsReq
import com.tormeria.doctor.medicloud.entity.res.NewEleDetailsRes
import com.tormeria.doctor.medicloud.fragment.NewEleRecipeDetailsFragment
import com.tormeria.doctor.medicloud.model.NewModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.common.byh.widget.ProgressObserverOV
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

class PrescriptionReviewDetailActivity : NewBaseActivity() {

    companion object {
        /**
         * Intent extra key for the record id; the same value feeds both the mainId argument and
         * the detail request.
         */
        const val ID = "XID"//记录id

    }

    /**
     * Read from the "type" extra in start, defaulting to true, and passed to
     * NewEleRecipeDetailsFragment only on the logged-in path.
     */
    var type: Boolean = true

    override fun start() {
        type = intent.getBooleanExtra("type", true)
        if (!ByPlatform.hasLoginHt()) {
            val from: Boolean = intent.getBooleanExtra("from", false)
            loadRootFragment(R.id.review_parent, CommonPrescriptionReviewDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("mainId", intent.getStringExtra(ID))
                    putBoolean("from", from)
                }
            })

        } else {
            // A missing id becomes an empty string, and "doctor" is sent as the second request
            // field.
            val req = NewEleDetailsReq(intent.getStringExtra(ID)
                    ?: "", "doctor")
            NewModel().mainDetail(req)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(object : ProgressObserverOV<ResponseBody<NewEleDetailsRes>>() {
                        override fun attachContext(): Context = mContext
                        override fun reqErr(code: Int, errCode: String) {

                        }

                        override fun next(t: ResponseBody<NewEleDetailsRes>?) {
                            if (t == null) {
                                ToastUtils.showShort("暂无详情")
                            }
                            t?.apply {
                                loadRootFragment(R.id.review_parent, NewEleRecipeDetailsFragment(data, type, intent.getStringExtra(ID) ?: "",100))
                            }
                        }

                    })

        }


    }


    override fun getContentLayoutId(): Int = R.layout.mediccloud_activity_prescript_review_detail

    override fun initYm(): Boolean = false


}
