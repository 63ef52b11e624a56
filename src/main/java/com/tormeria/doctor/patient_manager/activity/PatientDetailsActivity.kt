/*
 * Shows a doctor one patient: a header with photo, sex icon, name, age, collapsible tags and group
 * name, a chat button and, when Constants.isYCPD() is true, one bar chart per follow-up form.
 * startSelf stores the patient record in the companion field and passes its patientId as the "pId"
 * extra. A new instance copies that record when it is created. goStart then fetches the patient
 * again by pId, redraws the header and looks up the group name. After MoveGroupActivity moves a
 * patient, an EventBus event reaches refreshGroup, which updates the group label.
 */
package com.tormeria.doctor.patient_manager.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import cn.finalteam.toolsfinal.adapter.FragmentAdapter

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.soldenia.common.byh.global.router.OnlineConsultationRouter
import com.tormeria.doctor.patient_manager.Model
import com.tormeria.doctor.patient_manager.ParamsUtils
import com.tormeria.doctor.patient_manager.R
import com.tormeria.doctor.patient_manager.entity.NdePatientDetailParam
import com.tormeria.doctor.patient_manager.entity.PuDuScoreData
import com.tormeria.doctor.patient_manager.entity.req.PatientChatParam
import com.tormeria.doctor.patient_manager.entity.res.DocPatientRelationRepVo
import com.tormeria.doctor.patient_manager.fragment.PatientRecordsFragment
import com.tormeria.doctor.patient_manager.widget.LineTagFlowLayout
import com.google.android.material.tabs.TabLayout
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.ByPlatform
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.byh.widget.BarChart.DragInerfaces
import com.soldenia.common.byh.widget.BarChart.LBarChartView
import com.soldenia.utils.TextUtils
import com.norbetro.Constants
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Builds its layout from getContentLayoutId and starts all loading in goStart, both overriding
 * BaseActivity.
 */
class PatientDetailsActivity:BaseActivity() {

    /**
     * Created lazily on first use. Every request goes through it, and each result is observed with
     * this activity as the lifecycle owner.
     */
    val api: Model by lazy { Model() }

    /** This screen's patient: the one startSelf passed, then the record goStart fetches. */
    private var res: DocPatientRelationRepVo? = PatientDetailsActivity.res

    override fun getContentLayoutId(): Int = R.layout.module_patient_patient_details_layout

    /**
     * Fetches the doctor's whole group list on every call and passes the typeName of the first
     * group whose typeId equals groupId to run. If the data is null or no group matches, run is
     * never invoked, so the caller's view keeps its old text.
     */
    fun findGroupName(groupId: Int?, run: (String) -> Unit) {
        api.myGroupPatientInfo(
            appCode = ParamsUtils.getAppCode(),
            doctorId = ParamsUtils.getDoctorId().toString()
        )?.observe(this) {
            it.data?.find { group -> group.typeId == groupId }?.run {
                run.invoke(this.typeName)
            }
        }
    }

    /**
     * Styles the selected tab at 1.2x scale in the theme colour and puts an unselected tab back to
     * 1.0x in grey. It assumes the TabLayout's first child is the strip that holds the tab views
     * in position order; the cast throws otherwise.
     */
    private fun initTabLayoutStyle() {
        findViewById<TabLayout>(R.id.tabLayout).run {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    (getChildAt(0) as ViewGroup).getChildAt(tab!!.position).apply {
                        scaleX = 1.2f
                        scaleY = 1.2f
                        findChildView<View, TextView>().setTextColor(getMContext().getColor(R.color.colorTheme))
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    (getChildAt(0) as ViewGroup).getChildAt(tab!!.position).apply {
                        scaleX = 1.0f
                        scaleY = 1.0f
                        findChildView<View, TextView>().setTextColor(getMContext().getColor(R.color.text666666))
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
        }
    }

    override fun goStart() {
        // A missing extra becomes an empty string, which is still sent to both patient requests.
        val pId = intent.getStringExtra("pId") ?: ""
        api.getPatientInfoByPatientId(
            VertifyDataUtil.getInstance().doctorId,
            pId
        )?.observe(this, Observer<ResponseBody<DocPatientRelationRepVo>> {
            // The fetched record replaces the copy from startSelf, so the header and the group
            // lookup that follow both use fresh data.
            res = it.data
            initTopData()
            findGroupName(res?.groupId) { name -> findViewById<TextView>(R.id.group_select).text = name }
        })

        // The bottom chat bar is made visible only on the Nde or Ht platforms; on others it keeps
        // the visibility set in the layout.
        if (ByPlatform.hasNde() || ByPlatform.hasHt()) {
            findViewById<LinearLayout>(R.id.im_bottom_layout).visibility = View.VISIBLE
        }

        if (ByPlatform.hasNde()) {
            findViewById<TextView>(R.id.tv_to_chat).text = getMContext().getString(R.string.text_im_jinru_to_chat)
        } else {
            findViewById<TextView>(R.id.tv_to_chat).text = getMContext().getString(R.string.text_im_go_to_chat)
        }

        // Reads res at click time, so the chat request uses the fetched record once it has
        // arrived. The response is observed but ignored.
        findViewById<TextView>(R.id.tv_to_chat).setOnClickListener {

            api.createPatientChat(
                PatientChatParam(
                    patientId = res?.patientId.toString(),
                    doctorId = VertifyDataUtil.getInstance().doctorId,
                    doctorName = VertifyDataUtil.getInstance().userId
                )
            )?.observe(
                this@PatientDetailsActivity,
                Observer<ResponseBody<String>> { }
            )

        }

        if (Constants.isYCPD()) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            val display = this.windowManager.defaultDisplay
            // One params object is shared by every chart. For example, on a 1080x1920 display each
            // chart is 864 px high and 918 px wide, with a 50 px top margin.
            params.height = (display.height * 0.45).toInt()
            params.width = (display.width * 0.85).toInt()
            params.topMargin = 50

            // Charts take these colours in turn by index % 3, so chart 3 reuses chart 0's colour.
            val barchartcolors = listOf("#5F8EFF", "#FDD751", "#5DC7CF")


            var midValue = 30
            api.getNdePatientDetail(NdePatientDetailParam(pId))?.observe(this) { responseBody ->
                if (responseBody.data != null) {
                    // A null or empty form list adds no charts.
                    if (responseBody.data.followUpPlanDataVoList!= null && responseBody.data.followUpPlanDataVoList.size > 0) {
                        responseBody.data.followUpPlanDataVoList.forEachIndexed { index, any ->

                            if ((any as PuDuScoreData).formName.contains("IBDQ",true)) {
                                // Each form gets its own mid value: 300 when its name contains
                                // "IBDQ", ignoring case, else 30.
                                midValue = 300
                            } else {
                                midValue = 30
                            }


                            // Each chart is inserted at its own list index, so the charts appear
                            // in the same order as the forms.
                            LBarChartView(this@PatientDetailsActivity,barchartcolors[index % 3], midValue).run {
                                setTitle(any.formName)
                                this@PatientDetailsActivity.findViewById<LinearLayout>(R.id.chart_list_cotent).addView(this, index, params)

                                val yVaule = ArrayList<Double>()
                                val xVaule = ArrayList<String>()
                                (responseBody.data.followUpPlanDataVoList[index] as PuDuScoreData).sendTimeArr.forEach {
                                    if (TextUtils.isEmpty(it)) {
                                        xVaule.add("")
                                    } else {
                                        xVaule.add(it)
                                    }
                                }
                                (responseBody.data.followUpPlanDataVoList[index] as PuDuScoreData).totalScoreArr.forEach {
                                    if (TextUtils.isEmpty(it)) {
                                        yVaule.add(0.0)
                                    } else {
                                        yVaule.add(it.toDouble())
                                    }
                                }
                                setDatas(yVaule, xVaule, true)

                                // Both drag callbacks are empty, so dragging a chart triggers
                                // nothing here.
                                setDragInerfaces(object : DragInerfaces {
                                    override fun onStart() {

                                    }

                                    override fun onEnd() {

                                    }
                                })
                            }
                        }
                    }
                }
            }


        }

    }

    /**
     * Does nothing while res is null. It runs again after each fetch and resets the tag area each
     * time.
     */
    private fun initTopData() {
        res?.let { res ->

            findViewById<ImageView>(R.id.headPro).run {
                // The placeholder uses the male header when patientSexCode is 1 and the female
                // header for any other value, including null.
                Glide.with(this.context)
                        .load(res.patientHeadPortrait)
                        .placeholder(
                            if (res.patientSexCode == 1) R.mipmap.ic_header_man
                            else R.mipmap.ic_header_woman
                        )
                        .into(this)
            }

            // Any code other than 1 or 2 leaves both sex icons as they were.
            when (res.patientSexCode) {
                1 -> {
                    findViewById<ImageView>(R.id.icon_man).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.icon_woman).visibility = View.GONE
                }
                2 -> {
                    findViewById<ImageView>(R.id.icon_man).visibility = View.GONE
                    findViewById<ImageView>(R.id.icon_woman).visibility = View.VISIBLE
                }
            }

            findViewById<TextView>(R.id.patient_name).text = res.patientName
            // Shows, for example, " 35岁" for age 35; a null age appears as " null岁".
            findViewById<TextView>(R.id.age).text = " ${res.patientAge}岁"
            // 标签重置
            findViewById<LineTagFlowLayout>(R.id.flow)?.run {
                // Labels are split on commas, so "a,,b" gives three items. The empty middle item
                // is shown as a bare TextView, not a styled tag.
                adapter = object : TagAdapter<String>(res.label?.split(",")) {
                    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                        if (TextUtils.isEmpty(t)) {
                            return TextView(getMContext())
                        }
                        // The decor view only supplies layout params for inflation; attachToRoot
                        // is false, so the FlowLayout adds the tag itself.
                        return LayoutInflater.from(getMContext()).inflate(
                            R.layout.module_patient_mygroup_content_tag,
                            window.decorView as ViewGroup, false
                        ).apply {
                            if (this is TextView) {
                                text = t
                            }
                        }
                    }
                }
            }

            // 监听最大行数回调
            findViewById<LineTagFlowLayout>(R.id.flow)?.regCallBack(object :
                    LineTagFlowLayout.CallBack<Int> {
                // The flow layout reports its line count here, and the expand arrow is shown only
                // when the tags need more than one line.
                override fun callBack(integer: Int) {
                    if (integer > 1) {
                        findViewById<ImageView>(R.id.tagOpe).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.tagOpe).visibility = View.GONE
                    }
                }
            })
            // Every redraw starts collapsed to one line with the arrow pointing down.
            findViewById<LineTagFlowLayout>(R.id.flow)?.setShowLine(1)

            findViewById<ImageView>(R.id.tagOpe).rotation = 0f

            findViewById<ImageView>(R.id.tagOpe)?.setOnClickListener {
                findViewById<LineTagFlowLayout>(R.id.flow)?.let { line ->
                    if (line.isMaxLine()) {
                        line.setShowLine(1)
                        findViewById<ImageView>(R.id.tagOpe).rotation = 0f
                    } else {
                        line.setMaxLine()
                        // Assigning the same adapter again rebuilds the tag views, so the new line
                        // limit is applied.
                        line.adapter = line.adapter
                        findViewById<ImageView>(R.id.tagOpe).rotation = 180f
                    }
                }
            }
        }
    }

    /**
     * The View parameter lets a layout onClick attribute call this. It hands the current record,
     * possibly still null, to the move screen.
     */
    fun moveGroup(v: View) {
        MoveGroupActivity.startSelf(getMContext(), res)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshGroup(res: MoveGroupActivity.EventWrapper) {
        // Only the screen of the patient that was moved takes the new group.
        if (MoveGroupActivity.patient?.patientId != this.res?.patientId) return
        // RefreshSort is posted only when the group name actually changes, so choosing the same
        // group does not re-sort the group list.
        if (findViewById<TextView>(R.id.group_select).text != res.res.name) {
            EventBus.getDefault().post(GroupManagerActivity.RefreshSort())
        }
        findViewById<TextView>(R.id.group_select).text = res.res.name
    }

    /**
     * Only shows a short toast; nothing else happens.
     */
    fun contratPatient(v: View){
        ToastUtils.showShort("待上线")
    }

    /**
     * Only shows a short toast; nothing else happens.
     */
    fun sfjh(v: View) {
        ToastUtils.showShort("暂未开通")
    }

    /** 患者数据: the patient's visits, prescriptions, checks and inspections. */
    fun patientData(v: View) {
        // Uses the raw "pId" extra rather than res, so it works before the fetch completes.
        ARouter.getInstance().build(OnlineConsultationRouter.NEW_PATIENT_DATA_INFO_ACTIVITY)
                .withString("PATIENT_ID_KEY", intent.getStringExtra("pId")).navigation(this)
    }

    /**
     * A pager adapter with five padded titles. The base class gets an empty fragment list because
     * getItem builds a fragment on demand.
     */
    class Adapter(manager: FragmentManager) : FragmentAdapter(manager, emptyList<Fragment>()) {
        private val list = listOf("   在线咨询   ", "   在线复诊   ",
                "   线下门诊   ", "   远程会诊   ", "   双向转诊   ")


        override fun getCount(): Int = list.size

        override fun getItem(position: Int): Fragment {
            // Every position returns a new PatientRecordsFragment, so all five tabs show the same
            // kind of page.
            return PatientRecordsFragment() // 无论哪个位置都是病例
        }


        override fun getPageTitle(position: Int): CharSequence? {
            // A position outside 0..4 throws IndexOutOfBoundsException.
            return list[position]
        }
    }

    companion object {

        /**
         * The patient startSelf passes to the screen it starts, which copies it when created;
         * each screen then keeps its own record.
         */
        var res: DocPatientRelationRepVo? = null

        fun startSelf(context: Context, res: DocPatientRelationRepVo) {
            // The record must be stored before startActivity, because the new instance reads this
            // field when it is created. A later call overwrites the field but not the copy held by
            // an already created screen.
            PatientDetailsActivity.res = res
            context.startActivity(Intent(context, PatientDetailsActivity::class.java).putExtra("pId", res.patientId))
        }
    }



}
