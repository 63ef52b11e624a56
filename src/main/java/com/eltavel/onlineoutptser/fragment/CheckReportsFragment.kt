/*
 * Shows the details of one examination report as two tabs, "检查信息" and "其他信息", under a header with
 * the report title, the patient and the report time. goStart reads the list entry and card numbers
 * from the arguments, hides the header and sends a detail request through the presenter p.
 * showCheckReportDetails, the view callback, then fills the pager and the header and shows the
 * header again. ByPlatform.hasNde() changes three things: where the title comes from, whether the
 * date is reformatted, and whether cardId is sent.
 */
package com.eltavel.onlineoutptser.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.CheckReportSubResEntity
import com.eltavel.module.onlineoutser.data.InspectionReportSubEntity
import com.eltavel.module.onlineoutser.data.res.ReportResDto
import com.eltavel.module.onlineoutser.ui.view.ICheckReportDetailsView
import com.eltavel.module.onlineoutser.utils.ConstUtil
import com.eltavel.module.onlineoutser.utils.TimeUtils
import com.eltavel.module.onlineoutser.vp.present.CheckReportDetailsPresent
import com.google.android.material.tabs.TabLayout
import com.soldenia.common.base.rmvp.MvpFragment
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.adapter.EleFragPagerAdpter
import com.soldenia.common.byh.util.TabLayoutHelper
import com.soldenia.common.byh.util.VertifyDataUtil
import kotlinx.android.synthetic.main.by_electronic_reports.*

class CheckReportsFragment : MvpFragment<ICheckReportDetailsView, CheckReportDetailsPresent>(),ICheckReportDetailsView {
    // Set in goStart from the "data" argument; reqInsReportDetails, showCheckReportDetails and
    // initViewPager all read it, so goStart must run first.
    private var mReportListBean: ReportResDto? = null


    // For example, sex "1" and age 30 give "<patientName> 男 30 岁". Any other sex value, null
    // included, shows 女.
    override fun showCheckReportDetails(checkReportSubResEntity: CheckReportSubResEntity) {
        initViewPager(checkReportSubResEntity,mReportListBean)
        // With hasNde the title comes from the list entry; otherwise it comes from the detail
        // response.
        if (ByPlatform.hasNde()){
            vProjectUnitTv.text = mReportListBean?.reportName
        }else{
            vProjectUnitTv.text = checkReportSubResEntity.reportName
        }
        vPatinet.text = "${checkReportSubResEntity.patientName} ${if (checkReportSubResEntity.sex == "1") "男" else "女"} ${checkReportSubResEntity.age} 岁"
        if (ByPlatform.hasNde()){
            vTimeTv.text =  mReportListBean?.reportDate
        }else{
            // Without hasNde the date goes through TimeUtils.filterSpeTimeS; with hasNde it is
            // shown as received.
            vTimeTv.text =  TimeUtils.filterSpeTimeS(mReportListBean?.reportDate)
        }

        // The header is hidden in goStart and shown here, so it appears only once the details have
        // been bound.
        vProjectUnitLl.visibility = View.VISIBLE
    }

    override fun goStart() {
        val bundle = arguments
        var cardNo = ""
        var cardId = ""
        if (bundle != null) {
            // The argument keys are "data", "cardNo" and "CardId", with a capital C on the last.
            // Missing card keys fall back to empty strings.
            mReportListBean = bundle.getSerializable("data") as ReportResDto
            cardNo = bundle.getString("cardNo","")
            cardId = bundle.getString("CardId","")
        }
        vProjectUnitLl.visibility = View.GONE
        reqInsReportDetails(cardNo,cardId)
        vToolTitleTextView.setText("检查报告")
    }

    // Builds the tab pages on the child fragment manager, so the pages belong to this fragment.
    private fun initViewPager(checkReportSubResEntity: CheckReportSubResEntity, reportListBean: ReportResDto?) {
        val fragments = ArrayList<Fragment>()
        // Both pages need the list entry, so a null entry stops here with NullPointerException.
        if (reportListBean==null) throw NullPointerException() else {
            fragments.add(CheckReportSubFragment.createFragment(checkReportSubResEntity,reportListBean))
            fragments.add(CheckReportSubOtherFragment.createFragment(checkReportSubResEntity,reportListBean))
        }
        // Titles are matched to the fragments by position: index 0 is the examination page and
        // index 1 is the other page.
        val titles = arrayListOf("检查信息","其他信息")
        viewpager.adapter = EleFragPagerAdpter(childFragmentManager, titles, fragments)
        tablayout.setupWithViewPager(viewpager)
        setTabLayout()

    }


    //Tab样式设置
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
                .setTabItemPadding(10)
                .build(16f)

    }

    override fun getLayoutId(): Int = R.layout.by_electronic_reports

    override fun clickLeftBack() {
        activity?.finish()
    }

    // Builds the request from the channel constants, the hospital id of the logged-in user, the
    // report number of the list entry and the card number.
    private fun reqInsReportDetails(cardNo: String, cardId: String) {
        var e = InspectionReportSubEntity()
        e.channel = ConstUtil.PATIENT_ANDROID
        e.channelName = ConstUtil.CHANNEL_NAME
        var vertifyDataUtil = VertifyDataUtil.getInstance()
        e.organCode = vertifyDataUtil.userInfo.hospitalId
        e.reportNo = mReportListBean?.reportNo
        e.cardNo=cardNo
        // cardId goes into the request only when hasNde; otherwise it is left unset.
        if (ByPlatform.hasNde()){
            e.cardId=cardId
        }
        p.reqCheckReportDetails(e)
    }

}
