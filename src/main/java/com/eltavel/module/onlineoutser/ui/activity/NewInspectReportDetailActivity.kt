/*
 * Shows the detail page of one inspection report, opened through startNewInspect with the report
 * number and name passed as intent extras. onCreate binds the layout, then goStart fills the
 * header and sends a detail request built from those extras and the stored user info. The response
 * flows into the data binding, the patient line and a RecyclerView. The RecyclerView gets either a
 * single microbiology table or separate abnormal and normal result sections.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.DatasBean
import com.eltavel.module.onlineoutser.data.InspectionReportSubEntity
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity
import com.eltavel.module.onlineoutser.databinding.ActivityNewInspectDetailBinding
import com.eltavel.module.onlineoutser.utils.ConstUtil
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.eltavel.module.onlineoutser.vp.model.DocpatManagerImplModel
import com.eltavel.onlineoutptser.binder.AbnormalProjectBinder
import com.eltavel.onlineoutptser.binder.AbnormalProjectEntity
import com.eltavel.onlineoutptser.binder.AllReportsProjectBinder
import com.eltavel.onlineoutptser.binder.AllReportsProjectEntity
import com.eltavel.onlineoutptser.binder.MicroElementsEntity
import com.eltavel.onlineoutptser.binder.MicroElementsProjectBinder
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.BaseKotlinActivity
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.widget.ProgressDialogObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 功能描述：检验不同类型详情
 *
 */
class NewInspectReportDetailActivity : BaseKotlinActivity() {

    /**
     * Both extras are read lazily from the launching intent and are null if absent; a null
     * reportName is shown as an empty title.
     */
    private val reportName: String? by lazy { intent.getStringExtra("reportName") }
    private val reportNo: String? by lazy { intent.getStringExtra("reportNo") }
    private val viewmodel by lazy { DocpatManagerImplModel() }
    /**
     * Assigned in onCreate before goStart runs; onNext relies on it being set.
     */
    private lateinit var dataBinding: ActivityNewInspectDetailBinding

    companion object {


        /**
         * The extra keys written here must match the keys the lazy fields read back.
         */
        fun startNewInspect(
            mContext: Context,
            reportType: String,
            reportNo: String,
            reportName: String
        ) {
            val intent = Intent(mContext, NewInspectReportDetailActivity::class.java)
            intent.putExtra("reportNo", reportNo)
            intent.putExtra("reportName", reportName)
            intent.putExtra("reportType", reportType)

            mContext.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before goStart, because goStart looks up views in this layout and the
        // response callback writes to dataBinding.
        dataBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_new_inspect_detail
        )
        leftBackImg()
        goStart()
    }


    /**
     * Fills the static header at once; the patient line and the list wait for the asynchronous
     * detail response.
     */
    fun goStart() {
        findViewById<TextView>(R.id.vTitle).text = "检验报告详情"
        findViewById<TextView>(R.id.hospital_name).text =
            VertifyDataUtil.getInstance().hosName
        findViewById<TextView>(R.id.report_name).text = reportName ?: ""
        val entity = InspectionReportSubEntity()
        entity.channel = ConstUtil.PATIENT_ANDROID
        entity.channelName = ConstUtil.CHANNEL_NAME
        val userInfo = VertifyDataUtil.getInstance().userInfo
        // The organ code sent with the request is the hospital id from the stored user info.
        entity.organCode = userInfo.hospitalId
        entity.reportNo = reportNo
        // AutoDispose ties the subscription to this activity's lifecycle, so it is disposed when
        // the activity is torn down and a late response is not delivered.
        viewmodel.reqByInspectReportDetail(entity)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this as LifecycleOwner)))
            .subscribe(object :
                ProgressDialogObserver<ResponseBody<InspectionReportSubResEntity>>() {

                override fun attachContext(): Context {
                    return this@NewInspectReportDetailActivity
                }

                override fun onNext(t: ResponseBody<InspectionReportSubResEntity>) {
                    // A body with null data shows a toast and leaves the list and patient line
                    // unchanged.
                    t.data?.let {
                        dataBinding.dataDetail = it
                        // If either sex or age is missing, only the name is shown; otherwise, for
                        // sex "1" and age "30", the line becomes the name, the label for "1", and
                        // "30". Any sex value other than "1" gets the other label.
                        if (it.sex.isNullOrEmpty() || it.age.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.patient_name).text = it.patientName
                        } else {
                            findViewById<TextView>(R.id.patient_name).text =
                                "${it.patientName} ${if (it.sex == "1") "男" else "女"} ${it.age}"
                        }

                        findViewById<RecyclerView>(R.id.inspect_list).apply {
                            layoutManager = LinearLayoutManager(this@NewInspectReportDetailActivity)
                            val adapter = MultiTypeAdapter()
                            val abnormalProjectList  = ArrayList<DatasBean>()//异常的
                            val normalProjectList  = ArrayList<DatasBean>()//正常的
                            val items = ArrayList<Any>()
                            // Each entity class is bound to its binder; every object later put
                            // into items is one of these three classes.
                            adapter.register(AbnormalProjectEntity::class.java,AbnormalProjectBinder())
                            adapter.register(AllReportsProjectEntity::class.java,AllReportsProjectBinder())
                            adapter.register(MicroElementsEntity::class.java,MicroElementsProjectBinder())
                            this@NewInspectReportDetailActivity.findViewById<RecyclerView>(R.id.inspect_list).adapter = adapter


                            // Items are split by itmCrises: an empty or null value counts as
                            // normal, any text counts as abnormal. A null datas list leaves both
                            // lists empty.
                            it.datas?.forEach { itemValue ->
                                //正常就是这个值为空，有值就异常
                                if(TextUtils.isEmpty(itemValue.itmCrises)){
                                    normalProjectList.add(itemValue)
                                }else{
                                    abnormalProjectList.add(itemValue)
                                }
                            }

                            // Only the first item's itmType decides the layout. If it is "V", all
                            // datas go into one microbiology table and the split lists are
                            // ignored. Otherwise the abnormal section is added only when
                            // non-empty, and the normal section is always added, even with zero
                            // rows.
                            if (!it.datas.isNullOrEmpty()
                                && !it.datas!![0].itmType.isNullOrEmpty()
                                && it.datas!![0].itmType == "V"
                            ) {
                                //微生物检测
                                val abd = MicroElementsEntity("抗生素", "MIC结果", "敏感度",it.datas!!)
                                items.add(abd)
                            } else {

                                if(abnormalProjectList.isNotEmpty()){
                                    val abd = AbnormalProjectEntity("异常项目", "检验结果", "参考范围",abnormalProjectList)
                                    items.add(abd)
                                }
                                val and = AllReportsProjectEntity("正常项目", "检验结果", "参考范围",normalProjectList)
                                items.add(and)
                            }
                            // The whole item list is replaced, so the full refresh redraws every
                            // section.
                            adapter.items = items
                            adapter.notifyDataSetChanged()
                        }
                    } ?: ToastUtils.show("详情数据为空")
                }
            })

    }

}
