/*
 * Shows the details of one examination report. startNewCheck puts a card number, report number and
 * report name into the Intent, and this activity reads them back lazily. onCreate inflates the
 * data-binding layout, then goStart fills the header texts, builds a request entity and subscribes
 * to reqByCheckReportDetail. A non-null result is bound to the layout's dataDetail variable and
 * summarized in the patient line; a null result shows a toast instead.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.databinding.DataBindingUtil

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity
import com.eltavel.module.onlineoutser.data.InspectionReportSubEntity
import com.eltavel.module.onlineoutser.databinding.ActivityNewCheckReportDetailBinding
import com.eltavel.module.onlineoutser.utils.ConstUtil
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.model.DocpatManagerImplModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.BaseKotlinActivity
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.widget.ProgressDialogObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

class NewCheckReportDetailActivity: BaseKotlinActivity() {

    /**
     * Read on first use in goStart, so a missing extra becomes null. cardNo can be null because
     * startNewCheck accepts a nullable value.
     */
    private val cardNo by lazy { intent.getStringExtra("cardNo") }
    private val reportNo by lazy { intent.getStringExtra("reportNo") }
    private val reportName by lazy { intent.getStringExtra("reportName") }

    private val viewmodel by lazy { DocpatManagerImplModel() }

    /**
     * Assigned in onCreate before goStart runs; reading it earlier throws.
     */
    private lateinit var dataBinding: ActivityNewCheckReportDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before goStart, whose findViewById calls need the inflated layout.
        dataBinding  = DataBindingUtil.setContentView(this, R.layout.activity_new_check_report_detail)
        leftBackImg()

        goStart()
    }


    fun goStart() {
        findViewById<TextView>(R.id.vTitle).text = "检查报告详情"
        findViewById<TextView>(R.id.hospital_name).text = VertifyDataUtil.getInstance().hosName
        // A null report name is shown as empty text.
        findViewById<TextView>(R.id.report_name).text = reportName?: ""
        val entity = InspectionReportSubEntity()
        entity.channel = ConstUtil.PATIENT_ANDROID
        entity.channelName = ConstUtil.CHANNEL_NAME
        entity.organCode = VertifyDataUtil.getInstance().userInfo.hospitalId
        entity.reportNo = reportNo
        entity.cardNo = cardNo
        // The subscription is tied to this activity's lifecycle scope, so AutoDispose disposes it
        // when that scope ends.
        viewmodel.reqByCheckReportDetail(entity)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object: ProgressDialogObserver<ResponseBody<CheckReportSubResEntity>>() {
                override fun onNext(t: ResponseBody<CheckReportSubResEntity>) {
                    if (t.data != null) {
                        dataBinding.dataDetail = t.data
                        // For example, sex "1" and age 30 give "<name> 男 30岁"; any other sex
                        // value, including null, gets 女.
                        findViewById<TextView>(R.id.patient_name).text = "${t.data.patientName} ${if(t.data.sex == "1") "男" else "女"} ${t.data.age}岁"
                    } else {
                        ToastUtils.show("详情数据为空")
                    }

                }

                override fun attachContext(): Context {
                    return this@NewCheckReportDetailActivity
                }

            })
    }

    companion object {
        /**
         * The extra keys must match the ones the lazy fields read.
         */
        fun startNewCheck(mContext: Context, cardNo: String?, reportNo: String, reportName: String) {
            val intent = Intent(mContext, NewCheckReportDetailActivity::class.java)
            intent.putExtra("reportNo", reportNo)
            intent.putExtra("reportName", reportName)
            intent.putExtra("cardNo", cardNo)
            mContext.startActivity(intent)
        }
    }


}
