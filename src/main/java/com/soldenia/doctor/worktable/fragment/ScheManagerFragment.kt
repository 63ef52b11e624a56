/*
 * Drives a doctor's schedule-management screen made of a row of service tabs, an on/off switch and
 * a list of schedule headers with their date and range rows. The tabs start hidden. bindPermission
 * shows each tab whose service is active in the permission data and opens the lowest-numbered one.
 * Selecting a tab goes through changedTab, which repaints the tab strokes and calls request;
 * request resets the switch and asks the presenter for that tab's data. showScheduleList then
 * flattens the returned entities into items for the shared MultiTypeAdapter, and the switch sends
 * a status change through the presenter only while scheduleCode holds a service code.
 */
package com.soldenia.doctor.worktable.fragment

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.drakeet.multitype.MultiTypeAdapter
import com.flyco.roundview.RoundLinearLayout
import com.soldenia.common.base.rmvp.MvpFragment
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.doctor.worktable.R
import com.soldenia.doctor.worktable.adapter.ScheManagerItemAdapter
import com.soldenia.doctor.worktable.adapter.ScheManagerTitleAdapter
import com.soldenia.doctor.worktable.entity.ReqYaoShiEntity
import com.soldenia.doctor.worktable.entity.res.PratisDataRes
import com.soldenia.doctor.worktable.entity.res.ScheduResEntity
import com.soldenia.doctor.worktable.entity.res.ScheduleDateAndRangeVosBean
import com.soldenia.doctor.worktable.entity.res.ZXWZServiceEntity
import com.soldenia.doctor.worktable.presenter.docopt.ScheduleManagerPresent
import com.soldenia.doctor.worktable.view.docopt.BindScheduleListView
import com.norbetro.Constants
import kotlinx.android.synthetic.main.worktab_schedu_manager_fragment.view.*

class ScheManagerFragment : MvpFragment<BindScheduleListView, ScheduleManagerPresent>(),
    BindScheduleListView {

    // These tab ids also set the order. bindPermission sorts the collected ids ascending and opens
    // the first, so FOLLOW wins over every other tab and DOCTORSORT opens only when it is the sole
    // tab shown.
    companion object {

        //随访
        const val FOLLOW = 0

        //图文咨询
        const val CONSULTATION = 1

        //预约挂号
        const val REGISTERED = 2

        //药师
        const val YAOSHI = 3

        //医生排序
        const val DOCTORSORT = 4

        fun newInstance(): ScheManagerFragment {
            return ScheManagerFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.worktab_schedu_manager_fragment
    }

    // The flat row list behind mAdapter, where each ScheduResEntity is followed directly by its
    // ScheduleDateAndRangeVosBean children. showScheduleList refills it in place and then notifies
    // mAdapter, which was built over this list.
    private val items = ArrayList<Any>()
    private val mAdapter = MultiTypeAdapter(items)
    // Kept as a field rather than created inline at registration, so request can toggle its size
    // text for the pharmacist tab.
    private val childAdapter = ScheManagerItemAdapter()
    // The service code of the tab shown whose schedule the switch turns on or off (null: none).
    private var scheduleCode: String? = null

    //按顺序存储
    private var listView: MutableList<RoundLinearLayout> = arrayListOf()
    override fun goStart() {
        // MultiTypeAdapter picks the binder by item class, so the header rows and child rows mixed
        // in items each need one registration before data arrives.
        mAdapter.register(ScheduResEntity::class.java, ScheManagerTitleAdapter())
        mAdapter.register(ScheduleDateAndRangeVosBean::class.java, childAdapter)
        requireView().recyclerView.apply {
            adapter = mAdapter
        }

        // Each tab click goes through changedTab, which highlights the tab and loads its data.
        // Clicking the current tab again reloads it and forces the switch back on.
        requireView().worktabScheduFollow.setOnClickListener {
            changedTab(FOLLOW)
        }
        requireView().worktabScheduConsultation.setOnClickListener {
            changedTab(CONSULTATION)
        }
        requireView().worktabScheduRegistered.setOnClickListener {
            changedTab(REGISTERED)
        }
        requireView().worktabScheduPharmacist.setOnClickListener {
            changedTab(YAOSHI)
        }
        requireView().doctor_sort_layout.setOnClickListener {
            changedTab(DOCTORSORT)
        }
        // The switch turns the schedule of the shown service off (its tab goes with it).
        requireView().worktabScheduSwitch.setOnCheckedChangeListener { _, checked ->
            scheduleCode?.let { p.changeScheduleStatus(it, if (checked) 1 else 0) }
        }
        // Tabs are not selected here. bindPermission, the view callback for PratisDataRes
        // permission data, decides which tabs show and selects the first of them.
        p.requestPermission()
        // The toolbar back image closes the hosting activity through clickLeftBack.
        findViewById<ImageView>(R.id.vLeftImage).setOnClickListener {
            clickLeftBack()
        }
    }

    // Gives the chosen tab a color_3576E0 stroke, both normal and pressed, paints the other four
    // white, and then loads the tab via request. The five branches differ only in which tab gets
    // the color. An id outside 0..4 shows a toast with the raw id and loads nothing; for example,
    // changedTab(7) shows "type7".
    private fun changedTab(type: Int) {
        when (type) {
            FOLLOW -> {
                requireView().worktabScheduFollow.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                }
                requireView().worktabScheduConsultation.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduRegistered.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduPharmacist.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().doctor_sort_layout.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                request(type)
            }
            CONSULTATION -> {
                requireView().worktabScheduConsultation.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                }
                requireView().worktabScheduFollow.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduRegistered.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduPharmacist.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().doctor_sort_layout.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                request(type)
            }

            REGISTERED -> {
                requireView().worktabScheduRegistered.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                }
                requireView().worktabScheduFollow.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduConsultation.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduPharmacist.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().doctor_sort_layout.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                request(type)
            }
            YAOSHI -> {
                requireView().worktabScheduPharmacist.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                }
                requireView().worktabScheduFollow.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduConsultation.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduRegistered.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().doctor_sort_layout.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                request(type)
            }

            DOCTORSORT -> {
                requireView().doctor_sort_layout.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.color_3576E0)
                }

                requireView().worktabScheduFollow.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduConsultation.delegate.apply {
                    strokeColor = ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduRegistered.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                requireView().worktabScheduPharmacist.delegate.apply {
                    strokeColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                    strokePressColor =
                        ContextCompat.getColor(requireContext(), R.color.app_color_white)
                }
                request(type)
            }
            else -> {
                ToastUtils.showShort("type$type")
            }
        }
    }

    // Takes a View visibility constant. showScheduleList passes INVISIBLE rather than GONE for an
    // empty list, so the tips keep their layout space.
    private fun onUpdateTips(visible: Int) {
        requireView().worktabScheduTitleTips.visibility = visible
    }

    // Shows the root placeholder only when no tab is allowed at all. The list's own empty state is
    // handled separately on scheduManagerChildRoot in showScheduleList.
    private fun updateUI(isEmpty: Boolean) {
        if (isEmpty) {
            requireView().scheduManagerRoot.showPlaceView()
        } else {
            requireView().scheduManagerRoot.hidePlaceView()
        }
    }

    // Prepares the switch and the child-row style for a tab, then asks the presenter for that
    // tab's data.
    private fun request(type: Int) {
        if (type == YAOSHI) {
            // Pharmacist rows hide the size text on the child rows; every other tab shows it.
            childAdapter.setSizeTextVisibile(false)
        } else {
            childAdapter.setSizeTextVisibile(true)
        }
        // Clearing scheduleCode before forcing the switch on makes the checked-change listener do
        // nothing. Without this, resetting the switch would send a changeScheduleStatus for the
        // previous service.
        scheduleCode = null
        requireView().worktabScheduSwitch.isChecked = true
        // Only FOLLOW ("53110") and CONSULTATION ("zxmz") have a switchable schedule. Any other
        // tab gets null, which hides the switch and keeps its listener inert; for example, YAOSHI
        // gives null and the switch becomes GONE.
        scheduleCode = mapOf(FOLLOW to "53110", CONSULTATION to "zxmz")[type]
        requireView().worktabScheduSwitch.visibility = if (scheduleCode == null) View.GONE else View.VISIBLE
        // Follow, consultation and doctor sort share reqScheduleManagerList, with the arguments 3,
        // 2 and 5. Registered and pharmacist use their own presenter calls, built from
        // VertifyDataUtil's hospital and doctor ids.
        when (type) {
            FOLLOW -> {
                p.reqScheduleManagerList(3)
            }
            CONSULTATION -> {
                p.reqScheduleManagerList(2)
            }
            REGISTERED -> {
                p.requestScheduleList(
                    VertifyDataUtil.getInstance(Utils.getApp()).hospitalCode.toString(),
                    VertifyDataUtil.getInstance(Utils.getApp()).doctorId
                )
            }
            YAOSHI -> {
                // The pharmacist request carries doctorId, hospitalId as text and a fixed trailing
                // 0.
                p.reqYaoShiSortList(
                    ReqYaoShiEntity(
                        VertifyDataUtil.getInstance().doctorId,
                        VertifyDataUtil.getInstance().hospitalId.toString(), 0
                    )
                )
            }
            DOCTORSORT -> {
                p.reqScheduleManagerList(5)
            }
        }
    }

    // Back navigation ends the whole activity, not just this fragment.
    override fun clickLeftBack() {
        activity?.finish()
    }

    // Rebuilds the list from scratch. items is cleared first, so rows from the previous tab never
    // survive. Null and empty input are treated alike: the child placeholder shows and the tips
    // are hidden.
    override fun showScheduleList(scheduResEntities: List<ScheduResEntity>?) {
        items.clear()
        if (scheduResEntities.isNullOrEmpty()) {
            requireView().scheduManagerChildRoot.showPlaceView()
            onUpdateTips(View.INVISIBLE)
        } else {
            for (child in scheduResEntities) {
                items.add(child)
                // A header whose scheduleDateAndRangeVos is null still gets its row, just with no
                // children. For example, two headers with 2 and 0 children give 2 + 2 + 0 = 4
                // items.
                items.addAll(child.scheduleDateAndRangeVos ?: emptyList())
            }
            requireView().scheduManagerChildRoot.hidePlaceView()
            onUpdateTips(View.VISIBLE)
        }
        // A full refresh is used because both the length and the kind of every row may have
        // changed.
        mAdapter.notifyDataSetChanged()
    }

    // Builds the visible tab set from the service permission list. Every tab is hidden first and
    // shown again only by a matching service. typeList collects the shown ids so one of them can
    // be selected at the end.
    override fun bindPermission(data: MutableList<PratisDataRes>) {
        val typeList: MutableList<Int> = arrayListOf()
        //初始都不显示
        requireView().worktabScheduFollow.visibility = View.GONE
        requireView().worktabScheduConsultation.visibility = View.GONE
        requireView().worktabScheduRegistered.visibility = View.GONE
        requireView().worktabScheduPharmacist.visibility = View.GONE
        requireView().doctor_sort_layout.visibility = View.GONE
        data.forEach {
            // Follow and consultation each need serviceConfig to parse to a ZXWZServiceEntity with
            // isSchedule 1, plus authStatus 1 and status 1. A null parse result leaves the tab
            // hidden.
            if ("53110" == it.getServiceCode()) {
                val entity =
                    GsonUtils.fromJson(it.serviceConfig, ZXWZServiceEntity::class.java)
                if (entity != null && entity.isSchedule == 1 && it.authStatus == 1 && it.status == 1) {
                    typeList.add(FOLLOW)
                    listView.add(requireView().worktabScheduFollow)
                    requireView().worktabScheduFollow.visibility = View.VISIBLE
                }
            } else if ("zxmz" == it.getServiceCode()) {
                val entity =
                    GsonUtils.fromJson(it.serviceConfig, ZXWZServiceEntity::class.java)
                if (entity != null && entity.isSchedule == 1 && it.authStatus == 1 && it.status == 1) {
                    typeList.add(CONSULTATION)
                    listView.add(requireView().worktabScheduConsultation)
                    requireView().worktabScheduConsultation.visibility = View.VISIBLE
                }
            } else if ("51140" == it.getServiceCode()) {
                // An active 51140 service sets the registered tab to GONE, which it already is. No
                // branch here shows that tab or adds REGISTERED to typeList.
                if (it.authStatus == 1 && it.status == 1) {
                    //去掉预约挂号。
                    requireView().worktabScheduRegistered.visibility = View.GONE
                }
            }
            // This check runs for every service, outside the chain above. An active cfgl or an
            // active cfglzy enables the pharmacist tab, but only where ByPlatform.hasHt() or
            // Constants.isYC() is true. If both services are active, YAOSHI is added twice; only
            // the first entry of typeList is read later, so the selection does not change.
            if (("cfgl" == it.getServiceCode() && it.authStatus == 1 && it.status == 1)
                || "cfglzy" == it.getServiceCode() && it.authStatus == 1 && it.status == 1) {
                if (ByPlatform.hasHt() || Constants.isYC()) {
                    typeList.add(YAOSHI)
                    listView.add(requireView().worktabScheduPharmacist)
                    requireView().worktabScheduPharmacist.visibility = View.VISIBLE
                }
            }
        }
        //特定平台显示医生排序
        if (ByPlatform.hasXaJde()) {
            // Doctor sort depends only on the platform check, not on any service in data.
            // Inserting at listView.size is the same as appending.
            typeList.add(DOCTORSORT)
            listView.add(listView.size, requireView().doctor_sort_layout)
            requireView().doctor_sort_layout.visibility = View.VISIBLE
        }
        // With no allowed tab, the whole screen shows its placeholder and worktabScheduTabRoot is
        // left untouched.
        if (typeList.isEmpty()) {
            //处理UI显示问题
            updateUI(true)
        } else {
            // Sorting makes the opened tab independent of service order. On a platform that allows
            // the pharmacist tab, data listing cfgl before 53110 gives [3, 0], which sorts to [0,
            // 3], so FOLLOW opens.
            typeList.sort()
            updateUI(false)
            requireView().worktabScheduTabRoot.visibility = View.VISIBLE
            changedTab(typeList.first())
        }
    }
}
