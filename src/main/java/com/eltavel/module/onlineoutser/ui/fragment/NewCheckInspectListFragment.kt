/*
 * Loads and shows a patient's list of lab-test (检验) or examination (检查) reports, choosing the
 * backend request by the platform flags in ByPlatform and Constants. goStart reads the fragment
 * arguments into the shared fields caseType, cardNo, cardId and patientId. Unless hasXaJde is set,
 * it first looks up the patient's card and calls getData only once the identifier that platform
 * needs is non-empty. getData picks one of several report-list requests and passes non-empty
 * results to showData. Null or empty responses hide the RecyclerView and show the no_data layout
 * instead. showData builds a CheckListAdapter and sends each tapped item to a detail screen chosen
 * by platform.
 */
package com.eltavel.module.onlineoutser.ui.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.CheckInspectListData
import com.eltavel.module.onlineoutser.data.CheckInspectParam
import com.eltavel.module.onlineoutser.data.NDECheckInspectParam
import com.eltavel.module.onlineoutser.data.PParam
import com.eltavel.module.onlineoutser.data.PatientCardNO
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.eltavel.module.onlineoutser.jde_doctor_info.JdePdfActivity
import com.eltavel.module.onlineoutser.ui.activity.NewCheckReportDetailActivity
import com.eltavel.module.onlineoutser.ui.activity.NewInspectReportDetailActivity
import com.eltavel.module.onlineoutser.ui.activity.ReportsActivity
import com.eltavel.module.onlineoutser.vp.model.DocpatManagerImplModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseFragment
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.util.child.DateUtils
import com.soldenia.common.byh.widget.ProgressObserverOV
import com.soldenia.common.widget.ProgressDialogObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.norbetro.Constants

/**
 * @description 检查,检验报告列表页面
 */
class NewCheckInspectListFragment : BaseFragment() {
    /**
     * Starts at 1 but goStart always overwrites it from the "type" argument. Bundle.getInt returns
     * 0 when that key is missing, and 0 matches neither the 1 nor the 2 branches below.
     */
    private var caseType = 1 //1:检验  2:检查
    private var fromType: Int?=0
    /**
     * Taken first from the "PAT_ID" argument, then replaced by the card lookup result outside the
     * XaJde path. It is sent in CheckInspectParam and passed to the detail screens.
     */
    var cardNo: String? = "" //就诊卡号
    /**
     * Needed by the NDE/HLWZS report requests and the XaJde PDF screen; the card lookup can
     * replace it with null.
     */
    var cardId: String? = ""
    /**
     * Sent to the card lookup and to the Yc/XaJde/FCSRMYY report-list request, which are the only
     * places it is used.
     */
    private var patientId=""
    /**
     * Built lazily, so the model is created on the first request rather than with the fragment.
     */
    private val viewmodel by lazy { DocpatManagerImplModel() }

    override fun getLayoutId(): Int {
        return R.layout.by_fragment_new_offline_history_check
    }

    /**
     * The arguments must be read before any request is made, because every request below builds
     * its parameters from these fields.
     */
    override fun goStart() {
        caseType = arguments!!.getInt("type")
        cardNo = arguments?.getString("PAT_ID")?:""
        cardId = arguments?.getString("CardId") ?: ""
        patientId = arguments?.getString("PATIENT_ID_KEY") ?: ""
        fromType = arguments?.getInt("fromType",0)

        // XaJde skips the card lookup and requests reports with the PAT_ID and CardId values
        // passed in the arguments.
        if (ByPlatform.hasXaJde()) {
            getData()
        } else {
            // AutoDispose ties the subscription to this fragment's lifecycle, so the callbacks
            // below do not run after the fragment is destroyed.
            viewmodel.getPatientCardNo(PParam(patientId))
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(object : ProgressObserverOV<ResponseBody<PatientCardNO>>() {
                        override fun attachContext(): Context {
                            return this@NewCheckInspectListFragment._mActivity
                        }

                        override fun next(t: ResponseBody<PatientCardNO>) {
                            // With no card data there is nothing to query, so the empty state is
                            // shown and getData is never called.
                            if (t.data == null) {
                                requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                return
                            }
                            // The server values replace the argument values even when they are
                            // null, and later requests and item clicks use them.
                            cardNo = t.data.cardNo
                            cardId = t.data.cardId
                            // These platforms query reports by cardId, so an empty cardId shows
                            // the empty state and no list request is made.
                            if (ByPlatform.hasNde() || ByPlatform.hasXaJde() || Constants.isHLWZS()) {
                                if (cardId.isNullOrEmpty()) {
                                    requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                    requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                } else {
                                    requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.VISIBLE
                                    requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.GONE
                                    getData()
                                }
                            } else {
                                // Yc queries by cardNo and needs it to be non-empty. Any other
                                // platform requests the list without checking either identifier.
                                if (ByPlatform.hasYc()) {
                                    if (cardNo.isNullOrEmpty()) {
                                        requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                        requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                    } else {
                                        requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.VISIBLE
                                        requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.GONE
                                        getData()
                                    }
                                } else {
                                    getData()
                                }
                            }
                        }

                        // A failed card lookup shows the empty state, so the user sees "no data"
                        // rather than a blank screen.
                        override fun reqErr(code: Int, errCode: String?) {
                            requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                        }
                    })
        }
    }

    /**
     * Chooses between three request families: Yc/XaJde/FCSRMYY, NDE/HLWZS, and the default
     * reqByCheckReportList. Only a non-empty list reaches showData.
     */
    private fun getData() {
        if (ByPlatform.hasYc() || ByPlatform.hasXaJde() || Constants.isFCSRMYY()) {
            // This local shadows the field, which is why the field is read as this.caseType.
            // FCSRMYY maps 1 to "99" and 2 to "00", and any other value to "". Other platforms
            // send the plain number, so 2 becomes "2".
            val caseType = if (Constants.isFCSRMYY()) {
                when (this.caseType) {
                    1 -> {
                        //检验时传99
                        "99"
                    }
                    2 -> {
                        //检查时传00
                        "00"
                    }
                    else -> ""
                }
            } else {
                this.caseType.toString()
            }
            // This is the only list request that also sends patientId.
            viewmodel.reqYcCheckReportList(
                    CheckInspectParam(
                            cardNo,
                            caseType,
                            patientId
                    )
            )
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(object : ProgressObserverOV<ResponseBody<CheckInspectListData>>() {
                        override fun attachContext(): Context {
                            return this@NewCheckInspectListFragment._mActivity
                        }

                        override fun next(t: ResponseBody<CheckInspectListData>) {
                            // XaJde and FCSRMYY read their reports from datas, while Yc reads them
                            // from reportList.
                            if (ByPlatform.hasXaJde() || Constants.isFCSRMYY()){
                                if (t.data != null) {
                                    val datas = t.data.datas
                                    if (!datas.isNullOrEmpty()) {
                                        // Sorting by descending reportDate puts the largest
                                        // reportDate value at the top of the list.
                                        showData(datas.sortedByDescending { it.reportDate })
                                    } else {
                                        requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                        requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                    }
                                }else{
                                    requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                    requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                }
                            }else{
                                if (t.data != null) {
                                    val reportList = t.data.reportList
                                    if (!reportList.isNullOrEmpty()) {
                                        showData(reportList.sortedByDescending { it.reportDate })
                                    } else {
                                        requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                        requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                    }
                                } else {
                                    requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                    requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                }
                            }
                        }

                        // Errors are ignored here, so the views keep the visibility they had
                        // before the request.
                        override fun reqErr(code: Int, errCode: String?) {
                        }
                    })
        } else {
            // NDE and HLWZS use separate endpoints for lab tests and examinations. Both query by
            // cardId within a date window from DateUtils.getDateBeforeNow(-6) to
            // DateUtils.getDateNow().
            if (ByPlatform.hasNde() || Constants.isHLWZS()) {
                // When caseType is neither 1 nor 2, no request is made and the views stay as they
                // are.
                if (caseType == 1) {
                    //检验
                    viewmodel.reqNdeInspectReportList(
                            NDECheckInspectParam(
                                    cardId, DateUtils.getDateBeforeNow(-6), DateUtils.getDateNow()
                            )
                    )
                            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                            .subscribe(object : ProgressObserverOV<ResponseBody<CheckInspectListData>>() {
                                override fun attachContext(): Context {
                                    return this@NewCheckInspectListFragment._mActivity
                                }

                                override fun next(t: ResponseBody<CheckInspectListData>) {
                                    if (t.data != null) {
                                        val reportList = t.data!!.reportList
                                        if (!reportList.isNullOrEmpty()) {
                                            // This list is shown in the order the server returned
                                            // it, without sorting.
                                            showData(t.data!!.reportList)
                                        } else {
                                            requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                            requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                        }
                                    }else{
                                        requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                        requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                    }
                                }

                                // Errors are ignored, as in the other NDE branch.
                                override fun reqErr(code: Int, errCode: String?) {
                                }
                            })
                } else if (caseType == 2) {
                    //检查
                    viewmodel.reqNdeCheckReportList(
                            NDECheckInspectParam(
                                    cardId, DateUtils.getDateBeforeNow(-6), DateUtils.getDateNow()
                            )
                    )
                            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                            .subscribe(object : ProgressObserverOV<ResponseBody<CheckInspectListData>>() {
                                override fun attachContext(): Context {
                                    return this@NewCheckInspectListFragment._mActivity
                                }

                                override fun next(t: ResponseBody<CheckInspectListData>) {
                                    if (t.data != null) {
                                        val reportList = t.data!!.reportList
                                        if (!reportList.isNullOrEmpty()) {
                                            // As with lab tests, the examination list is shown in
                                            // server order.
                                            showData(t.data!!.reportList)
                                        } else {
                                            requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                            requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                        }
                                    }else{
                                        requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                        requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                    }
                                }

                                // Errors leave the current views unchanged.
                                override fun reqErr(code: Int, errCode: String?) {
                                }
                            })
                }
            } else {
                //其他
                viewmodel.reqByCheckReportList(
                        CheckInspectParam(
                                cardNo,
                                caseType.toString()
                        )
                )
                        .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                        .subscribe(object : ProgressDialogObserver<ResponseBody<CheckInspectListData>>() {
                            // This branch uses ProgressDialogObserver and overrides only onNext.
                            // Error handling is left to that base class, and the list is sorted
                            // newest first by reportDate.
                            override fun onNext(t: ResponseBody<CheckInspectListData>) {
                                if (t.data != null) {
                                    val reportList = t.data!!.reportList
                                    if (!reportList.isNullOrEmpty()) {
                                        showData(reportList.sortedByDescending { it.reportDate })
                                    } else {
                                        requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                        requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                    }
                                }else{
                                    requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                                    requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
                                }
                            }

                            override fun attachContext(): Context {
                                return this@NewCheckInspectListFragment._mActivity
                            }

                        })
            }

        }
    }

    /**
     * Each call installs a new layout manager and a new adapter, replacing whatever the
     * RecyclerView showed before.
     */
    private fun showData(listData: List<ReportResDto>) {
        requireView().findViewById<RecyclerView>(R.id.recycler_list).layoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        val adapter = CheckListAdapter(caseType)
        adapter.setNewData(listData)
        // The click checks run in order, and a failed check returns before any navigation. i
        // indexes listData, the same list given to the adapter.
        adapter.setOnItemClickListener { _, _, i ->
            if (ByPlatform.hasNde() || Constants.isHLWZS()) {
                // On NDE and HLWZS an empty cardId blocks opening the detail screen and shows a
                // toast instead.
                if (cardId.isNullOrEmpty()) {
                    showShortToast("就诊卡号为空")
                    return@setOnItemClickListener
                }
            }
            if (ByPlatform.hasBy() || ByPlatform.hasYc()) {
                // On By and Yc, cardNo must be non-empty before a detail screen opens.
                if (cardNo.isNullOrEmpty()) {
                    showShortToast("就诊卡号为空")
                    return@setOnItemClickListener
                }
            }
            // On By, lab tests and examinations open different activities. Lab-test details
            // receive caseType as a string, while examination details receive cardNo.
            if (ByPlatform.hasBy()) {
                //检验和检查的详情页面不同
                if (adapter.caseType == 1) {
                    NewInspectReportDetailActivity.startNewInspect(mContext, adapter.caseType.toString(), listData[i].reportNo, listData[i].reportName)
                } else {
                    NewCheckReportDetailActivity.startNewCheck(mContext, cardNo, listData[i].reportNo, listData[i].reportName)
                }
            } else if (ByPlatform.hasXaJde()) {
                // On XaJde, the report opens in JdePdfActivity. It receives the report number,
                // both card identifiers and a fixed organCode through Intent extras.
                startActivity(Intent(mContext, JdePdfActivity::class.java).apply {
                    putExtra("reportNo", listData[i].reportNo)
                    putExtra("cardId", cardId)
                    putExtra("cardNo", cardNo)
                    putExtra("organCode", "661")
                })
            } else {
                // Every other platform passes the whole ReportResDto to ReportsActivity. context!!
                // throws if the fragment has been detached when the item is tapped.
                ReportsActivity.startReportsActivity(this.context!!, adapter.caseType.toString(), listData[i], cardNo, cardId)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_list).adapter = adapter

        // These checks hide the list when it is empty, but only when caseType is 1 or 2. The two
        // blocks do the same thing.
        if (caseType == 1) {
            if (listData.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
            }
        }
        if (caseType == 2) {
            if (listData.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.recycler_list).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.no_data).visibility = View.VISIBLE
            }
        }
    }

    /**
     * desc:检查检验列表适配器
     */
    private class CheckListAdapter(val caseType: Int) : BaseQuickAdapter<ReportResDto, BaseViewHolder>(R.layout.by_item_offline_history_check) {
        /**
         * The adapter takes caseType when it is constructed, so the labels and icons follow the
         * type the list was loaded for.
         */
        override fun convert(helper: BaseViewHolder, item: ReportResDto) {

            // XaJde displays reportDateTwo, although getData sorted the list by reportDate.
            val reportDate = if (ByPlatform.hasXaJde()) {
                item.reportDateTwo
            } else {
                item.reportDate
            }
            // caseType 1 gets the "检验" label and the test icon. Any other value, including 0, gets
            // the "检查" label and the examination icon.
            helper.setText(R.id.test_name, item.reportName)
                    .setText(R.id.test_time, reportDate)
                    .setText(R.id.tv_1, if (caseType == 1) "检验" else "检查")
                    .setImageResource(R.id.iv, if (caseType == 1) R.drawable.ic_offline_test else R.drawable.ic_offline_check)
        }
    }
}
