/*
 * Shows one service package's details. goStart sets up the arrow that collapses and expands the
 * description, then asks the presenter for the package by id. The presenter answers through
 * bindSerPkgDetailInfoViews, which fills the header image, title, price, a flow layout of tags,
 * one inflated row per service-content entry, the provider block and the status. The type argument
 * only decides how back navigation leaves the screen.
 */
package com.soldenia.doctor.worktable.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.soldenia.common.Pretty
import com.soldenia.common.base.rmvp.MvpFragment
import com.soldenia.common.util.StringsUtils
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.entity.res.SerPkgDetailRes
import com.soldenia.doctor.worktable.entity.res.ServicepkgInfoServiceContentListBean
import com.soldenia.doctor.worktable.presenter.serpkg.SerPkgDetailPresent
import com.soldenia.doctor.worktable.view.serpkg.ISerPkgDetailView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.worktab_inc_serpkg_content_item.view.*
import kotlinx.android.synthetic.main.worktab_serpkg_detail_fragment.*

@SuppressLint("ResourceAsColor")
class SerPkgDetailFragment() : MvpFragment<ISerPkgDetailView, SerPkgDetailPresent>(),
    ISerPkgDetailView {
    // The package id and type travel in the arguments, so the system can re-create the fragment.
    constructor(id: Long, type: Int) : this() {
        arguments = Bundle().apply {
            putLong("id", id)
            putInt("type", type)
        }
    }

    companion object {
        fun createFragment(id: Long, type: Int) = SerPkgDetailFragment(id, type)
    }

    // Both values are read lazily on first use, so they are only available once the arguments are
    // set. requireArguments throws if a bare no-argument instance is used without arguments.
    val id by lazy { requireArguments().getLong("id") }
    val type by lazy { requireArguments().getInt("type") }

    // Only status codes 2 and 3 have text and a color. Any other code gets null text and falls
    // back to color 0 at the status line below.
    private val serPkgStatus = mapOf(
        2 to StringsUtils.getString(R.string.worktab_xiaoshouzhong),
        3 to StringsUtils.getString(R.string.worktab_yixiajia)
    )

    private val serPkgStatusColor = mapOf(
        2 to Color.parseColor("#3576E0"),
        3 to Color.parseColor("#999999")
    )

    override fun bindSerPkgDetailInfoViews(detailInfo: SerPkgDetailRes) {
        detailInfo.patientServicepkgInfoResVo?.let {
            Pretty.create().loadImage(it.imageUrl).placeholder(R.drawable.ic_placeshow_img)
                .err(R.drawable.ic_placeshow_img).into(mIconHeaderView)

            //基础信息
            mSerPkgTitleView.text = it.name

            //费用标签
            mMoneyMonthView.text = "¥" + it.amount + "/" + it.validPeriod + it.validPeriodUnit

            //治疗标签
            if (!TextUtils.isEmpty(it.label)) {
                val labels = it.label
                // A value such as "a,b" becomes two tags. Empty pieces, as in "a,,b", stay in the
                // list as empty tags.
                val labelsList = labels.split(",")
                if (labelsList.isNotEmpty()) {
                    loadTreatmentLabels(labelsList)
                }
            }

            //套餐服务列表
            val serContentList = it.servicepkgInfoServiceContentList
            loadServiceContentList(contentList = serContentList)

            //包含内容
            mDistributionView.text = it.description

            //服务方和资源提供方
            Pretty.create().loadImage(it.servicerImageUrl).placeholder(R.drawable.ic_placeshow_img)
                .err(R.drawable.ic_placeshow_img).into(mHospIconView)
            mHospTitleView.text = it.servicerName
            mHospDeptNameView.text = it.hospitalName + " " + it.hospitalDeptName

            //使用人数和状态
            mSerpkgStatusView.text = serPkgStatus[detailInfo.servicepkgStatus]
            mSerpkgStatusView.setTextColor(serPkgStatusColor[detailInfo.servicepkgStatus] ?: 0)
            mUseSerPkgCountView.text =
                String.format(StringsUtils.getString(R.string.worktab__sren), detailInfo.useCount)
        }
    }

    private fun loadServiceContentList(contentList: List<ServicepkgInfoServiceContentListBean>) {
        // Rows are only appended to mSerPkgListLayoutView and never cleared, so a second bind adds
        // another full set after the existing rows.
        contentList.forEach { item ->
            val itemView = View.inflate(mContext, R.layout.worktab_inc_serpkg_content_item, null)
            itemView.serTitleView.text = item.servicepkgCategoryName
            if (!TextUtils.isEmpty(item.servicepkgCategoryName)){
                // The title shows the category name, except for the "线下服务" category, where it
                // shows the service name instead.
                if (item.servicepkgCategoryName == "线下服务") {//线下服务显示服务内容
                    itemView.serTitleView.text = item.servicepkgServiceName
                }else{
                    //其他类型显示分类名称
                    itemView.serTitleView.text = item.servicepkgCategoryName

                }
            }
            if (!TextUtils.isEmpty(item.content)){
                itemView.serValueView.text = item.content
            }else{
                // An empty or null content shows the placeholder string rather than a blank value.
                itemView.serValueView.text = StringsUtils.getString(R.string.worktab_zanwu)
            }
            // 假如是随访
            if (item.servicepkgCategoryType == 2) {
                // A category type of 2 overrides both the title and the value set above. It shows
                // the follow-up plan name with a fixed count of "x1".
                itemView.serTitleView.text = item.followupPlanName
                itemView.serValueView.text = "x1"
            }

            mSerPkgListLayoutView.addView(itemView)
        }
    }

    private fun loadTreatmentLabels(labelsList: List<String>) {
        mTreatmentLabelsLayout.adapter = object : TagAdapter<String>(labelsList) {

            // The tag view is inflated with attachToRoot false, because the FlowLayout adds the
            // returned view itself. A null tag keeps the layout's default text.
            override fun getView(parent: FlowLayout, position: Int, t: String?): View {
                val mFlTagView = LayoutInflater.from(mContext).inflate(
                    R.layout.worktab_serpkg_detail_tag_labels,
                    parent, false
                )
                val mTagView = mFlTagView.findViewById<TextView>(R.id.serpkg_tag)
                t?.let {
                    mTagView.text = it
                }
                return mFlTagView
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.worktab_serpkg_detail_fragment
    }

    // This starts as true to match the arrow, which goStart turns to 180 degrees while the
    // description is visible.
    private var isOpenDesc = true

    override fun goStart() {
        //显示箭头旋转
        iv_up.animate().rotation(180f).setDuration(300).start()

        mDownArrowView.setOnClickListener {
            // Each tap flips the description's visibility and turns the arrow back to 0 or on to
            // 180 degrees over 300 ms, keeping isOpenDesc in step.
            if (isOpenDesc) {
                mDistributionView.visibility = View.GONE
                iv_up.animate().rotation(0f).setDuration(300).start()
                isOpenDesc = false
            } else {
                mDistributionView.visibility = View.VISIBLE
                iv_up.animate().rotation(180f).setDuration(300).start()
                isOpenDesc = true
            }
        }
        // The request is sent after the listener is set up. Its result comes back through
        // bindSerPkgDetailInfoViews.
        p.reqSerPkgDetailInfo(id)
    }

    override fun clickLeftBack() {
        // A type of 1 finishes the whole host activity. Every other type pops only this fragment.
        if (type == 1) {
            activity?.finish()
        } else {
            pop()
        }
    }

}
