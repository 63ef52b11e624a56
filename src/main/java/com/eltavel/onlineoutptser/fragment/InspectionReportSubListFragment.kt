/*
 * Lists the items of one inspection report in a RecyclerView, grouped into sections by a
 * MultiTypeAdapter. Construction puts the report and its list entry into the arguments, and lazy
 * properties read them back when they are first used. goStart registers a binder for each section
 * type and then calls loadDatas. loadDatas sorts the items into section entities and hands the
 * list to the adapter.
 */
package com.eltavel.onlineoutptser.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.DatasBean
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.eltavel.module.onlineoutser.ui.view.IInsReportDetailsView
import com.eltavel.module.onlineoutser.vp.present.InsReportDetailsPresent
import com.eltavel.onlineoutptser.binder.AbnormalProjectBinder
import com.eltavel.onlineoutptser.binder.AbnormalProjectEntity
import com.eltavel.onlineoutptser.binder.AllReportsProjectBinder
import com.eltavel.onlineoutptser.binder.AllReportsProjectEntity
import com.eltavel.onlineoutptser.binder.MicroElementsEntity
import com.eltavel.onlineoutptser.binder.MicroElementsProjectBinder
import com.soldenia.common.base.rmvp.MvpFragment
import kotlinx.android.synthetic.main.by_electronic_inspection_report_fragment.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Its data travels in its arguments, so the system can re-create it.
 */
class InspectionReportSubListFragment() : MvpFragment<IInsReportDetailsView, InsReportDetailsPresent>() {

    /**
     * Stores both objects under "entity" and "data", the same keys the lazy properties read.
     */
    constructor(inspectionReportSubResEntity: InspectionReportSubResEntity, reportListBean: ReportResDto) : this() {
        arguments = Bundle().apply {
            putSerializable("entity", inspectionReportSubResEntity)
            putSerializable("data", reportListBean)
        }
    }

    /**
     * requireArguments throws if there are no arguments, so a fragment made with the empty
     * constructor must be given these keys before this is read.
     */
    private val inspectionReportSubResEntity by lazy { requireArguments().getSerializable("entity") as InspectionReportSubResEntity }
    private val reportListBean by lazy { requireArguments().getSerializable("data") as ReportResDto }

    lateinit var mMainAdapter: MultiTypeAdapter
    var mItems: MutableList<Any> = ArrayList()
    /**
     * Holds the items whose itmCrises is non-empty; it is refilled on each loadDatas call.
     */
    private var mAbnormalProject: MutableList<DatasBean> = ArrayList()

    override fun goStart() {
        vReportsRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mMainAdapter = MultiTypeAdapter()
        // Each section entity class must be registered before setItems, or the adapter cannot bind
        // that item type.
        mMainAdapter.register(AbnormalProjectEntity::class.java, AbnormalProjectBinder())
        mMainAdapter.register(AllReportsProjectEntity::class.java, AllReportsProjectBinder())
        mMainAdapter.register(MicroElementsEntity::class.java, MicroElementsProjectBinder())
        vReportsRecyclerView.adapter=mMainAdapter
        loadDatas(inspectionReportSubResEntity)
    }


    private fun loadDatas(insReportSubResEntity: InspectionReportSubResEntity) {
        // Both lists are cleared first, so a repeated call does not add the sections twice.
        mItems.clear()
        mAbnormalProject.clear()
        for (push in insReportSubResEntity.datas.orEmpty()) {
            if (TextUtils.isEmpty(push.itmCrises)) continue
            mAbnormalProject.add(push)
        }
        insReportSubResEntity.datas?.let {
            // Only the first item's itmType decides the layout. If it is "V", every item goes into
            // a single microbiology section.
            if (it.isNotEmpty() && it[0].itmType != null && it[0].itmType.isNotEmpty() && it[0].itmType == "V") {
                val mMicroElementsEntity: MicroElementsEntity = MicroElementsEntity("抗生素", "MIC结果", "敏感度", insReportSubResEntity.datas)
                //只有微生物明细
                mItems.add(mMicroElementsEntity)
            } else {
                // For example, 5 items with 2 crisis values give two sections: abnormal with 2
                // items, then all with 5. With no crisis values only the all section appears.
                if (mAbnormalProject.size != 0) {
                    val abnormalProjectEntity=AbnormalProjectEntity("异常项目", "检验结果", "参考范围", mAbnormalProject)
                    mItems.add(abnormalProjectEntity)
                }
                // An empty datas list still lands here and adds an all-items section with no rows.
                // A null datas skips the whole block and leaves the list empty.
                val allReportsProjectEntity= AllReportsProjectEntity("全部检验项目", "检验结果", "参考范围", insReportSubResEntity.datas)
                mItems.add(allReportsProjectEntity)
            }
        }
        mMainAdapter.setItems(mItems)
        mMainAdapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Wraps the secondary constructor, so callers get a fragment whose data already sits in
         * its arguments.
         */
        fun createFragment(
                insReportSubResEntity: InspectionReportSubResEntity,
                reportListBean: ReportResDto
        ): InspectionReportSubListFragment {
            return InspectionReportSubListFragment(insReportSubResEntity, reportListBean)
        }
    }


    override fun getLayoutId(): Int = R.layout.by_electronic_inspection_report_fragment

}
