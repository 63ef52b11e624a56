/*
 * Shows one lab inspection report inside an MVP fragment. goStart reads the list-item ReportResDto
 * and a card id from the arguments, hides the header block and sends the detail request built by
 * reqInsReportDetails. showReportDetails, the IInsReportDetailsView callback, then builds the
 * two-tab pager and fills the report name, patient line and date. mReportListBean is shared
 * between the request and the display, so goStart has to run before the details are shown.
 */
package com.eltavel.onlineoutptser.fragment

import android.view.View

import androidx.fragment.app.Fragment

import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.InspectionReportSubEntity
import com.eltavel.module.onlineoutser.data.InspectionReportSubResEntity
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.eltavel.module.onlineoutser.ui.view.IInsReportDetailsView
import com.eltavel.module.onlineoutser.utils.ConstUtil
import com.eltavel.module.onlineoutser.utils.TimeUtils
import com.eltavel.module.onlineoutser.vp.present.InsReportDetailsPresent
import com.soldenia.common.base.rmvp.MvpFragment
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.adapter.EleFragPagerAdpter
import com.soldenia.common.byh.entity.UserInfoVOBean
import com.soldenia.common.byh.util.TabLayoutHelper
import com.soldenia.common.byh.util.VertifyDataUtil
import com.norbetro.Constants
import kotlinx.android.synthetic.main.by_electronic_reports.*

class InspectionReportsFragment : MvpFragment<IInsReportDetailsView, InsReportDetailsPresent>(), IInsReportDetailsView {
    // Set only in goStart from the "data" argument; it supplies the reportNo for the request and
    // feeds the sub-fragments.
    private var mReportListBean: ReportResDto? = null
    override fun showReportDetails(insReportSubResEntity: InspectionReportSubResEntity) {
        initViewPager(insReportSubResEntity,mReportListBean)
        // On these platforms the name and date come from the list item passed in the arguments
        // rather than from the detail response, and the date is shown unformatted.
        if (ByPlatform.hasNde()||ByPlatform.hasXaJde()||Constants.isHLWZS()){
            vProjectUnitTv.text = mReportListBean?.reportName
        } else {
            vProjectUnitTv.text = insReportSubResEntity.reportName
        }
        // Only "1" maps to 男; any other sex value, null included, shows 女, so "Li", "1", 30 gives
        // "Li 男 30岁".
        vPatinet.text = "${insReportSubResEntity.patientName} ${if ("1" == insReportSubResEntity.sex) "男" else "女"} ${insReportSubResEntity.age}岁"

        if (ByPlatform.hasNde()||ByPlatform.hasXaJde()||Constants.isHLWZS()){
            vTimeTv.text = mReportListBean?.reportDate
        } else {
            vTimeTv.text = TimeUtils.filterSpeTimeS(mReportListBean?.reportDate)
        }
        // Reveals the header block that goStart hid until details arrived.
        vProjectUnitLl.visibility = View.VISIBLE
    }

    override fun getLayoutId(): Int {
        return R.layout.by_electronic_reports
    }

    override fun goStart() {
        var cardId = ""
        arguments?.let {
            // A missing "data" key fails this non-null cast, so callers must always supply it
            // alongside the arguments bundle.
            mReportListBean = it.getSerializable("data") as ReportResDto
            cardId = it.getString("CardId", "")
        }
        vProjectUnitLl.visibility = View.GONE
        // Other platforms still get the empty default here, but the request ignores it.
        reqInsReportDetails(cardId)
        vToolTitleTextView.text = "检验报告"
    }

   private fun initViewPager(insReportSubResEntity: InspectionReportSubResEntity,reportResDto: ReportResDto?) {
        val fragments = ArrayList<Fragment>()
        // Requires a non-null report DTO; the !! throws if goStart never set one.
        fragments.add(InspectionReportSubListFragment.createFragment(insReportSubResEntity,reportResDto!!))
        fragments.add(InspectionReportSubOtherFragment.createFragment(insReportSubResEntity,reportResDto))
        val titles = arrayListOf("检验信息","其他信息")
        viewpager.adapter = EleFragPagerAdpter(childFragmentManager, titles, fragments)
        tablayout.setupWithViewPager(viewpager)
        setTabLayout()
    }

    private fun setTabLayout() {
        TabLayoutHelper.Builder(tablayout)
                .setIndicatorColor(resources.getColor(R.color.colorPrimary))
                .setIndicatorHeight(4)
                .setIndicatorWith(100)
                .setTabItemMarginLeft(20)
                .setIndicatorDrawable(R.drawable.bg_tab_blue)
                .setNormalTextColor(resources.getColor(R.color.color_333333))
                .setSelectedTextColor(resources.getColor(R.color.colorPrimary))
                .setSelectedBold(true)
                .setIndicatorMargin(20)
                .setTabItemPadding(10).build(16f)
    }

    /**
     * 点击左边时触发
     */
    override fun clickLeftBack() {
        activity?.finish()
    }

    /**
     * 请求检验报告
     */
    private fun reqInsReportDetails(cardId: String) {
        val entity = InspectionReportSubEntity()
        entity.channel = ConstUtil.PATIENT_ANDROID
        entity.channelName = ConstUtil.CHANNEL_NAME
        val instance = VertifyDataUtil.getInstance()
        val userInfo: UserInfoVOBean = instance.userInfo
        entity.organCode = userInfo.hospitalId
        entity.reportNo = mReportListBean?.reportNo
        // The card id is sent only on the same platforms that read display fields from the list
        // item.
        if (ByPlatform.hasNde()||ByPlatform.hasXaJde()||Constants.isHLWZS()) {
            entity.cardId = cardId
        }
        p.reqInsReportDetails(entity)
    }
}
