/*
 * Shows the detail of one check or inspection order, using the order identifiers passed in the
 * launching Intent. start() first wires the back button and an empty adapter to the list. It then
 * requests the detail through CheckInspecModel, with the subscription tied to the activity
 * lifecycle. Only a successful response fills the list, the status banner, the patient fields and
 * the order fields.
 */
package com.tormeria.doctor.medicloud.activity.checkInspec

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.tormeria.doctor.medicloud.R
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.common.byh.util.child.TimeUtil
import com.soldenia.common.rx.ProgressDialogObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.activity_check_inspec_detail.*

class CheckInspectDetailActivity : NewBaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_check_inspec_detail
    override fun initYm(): Boolean = false

    override fun start() {
        vLeftImage.setOnClickListener { finish()}
        // hisRecipeNo and mainId are sent together in CheckInspectDetailReq; presType defaults to
        // 0 when the extra is absent and is only handed to the adapter.
        val hisRecipeNo = intent.getStringExtra("hisRecipeNo")
        val mainId = intent.getStringExtra("mainId")
        val presType = intent.getIntExtra("presType", 0)
        listview.layoutManager = LinearLayoutManager(this)
        // The adapter starts with an empty list and is filled later through setNewData, so the
        // screen shows no rows until the response arrives.
        val shopData = mutableListOf<Any>()
        val adviceAdapter = CheckInspectShopAdapter(shopData,presType)
        listview.setHasFixedSize(true)
        listview.adapter = adviceAdapter
        val model = CheckInspecModel()
        // AutoDispose ends the subscription with the activity's lifecycle, so onNext cannot touch
        // the views of a destroyed activity.
        model.getCheckDetail(CheckInspectDetailReq(mainId,hisRecipeNo))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ProgressDialogObserver<ResponseBody<CheckInspecDetailData>>() {
                override fun attachContext(): Context = this@CheckInspectDetailActivity
                override fun onNext(dataList: ResponseBody<CheckInspecDetailData>) {
                    // Any other code, or a null presDetailList, leaves every view untouched.
                    if (dataList.code == 200 && dataList.data.presDetailList != null) {
                        val list = mutableListOf<Any>()
                        // Drug rows from all prescription details are merged into one flat list,
                        // e.g. two details with 3 and 2 drugs give 5 rows.
                        dataList.data.presDetailList.forEach { list.addAll(it.drugDetailList) }
                        adviceAdapter.setNewData(list)
                        // itemStatus 55 and 85 each set their own label, text colour, icon and
                        // background; any other value keeps the layout's defaults.
                        if (55 == dataList.data.itemStatus) {
                            tv_status.text = "已开单"
                            tv_status.setTextColor(resources.getColor(R.color.color_FF9300))
                            iv_status.setImageResource(R.drawable.iv_check_ing)
                            layout_status.setBackgroundColor(resources.getColor(R.color.color_FFE8AC))
                        } else if (85 == dataList.data.itemStatus) {
                            tv_status.text = "已缴费"
                            tv_status.setTextColor(resources.getColor(R.color.consing_bluetxtcolor))
                            layout_status.setBackgroundColor(resources.getColor(R.color.color_D6EDFF))
                            iv_status.setImageResource(R.drawable.iv_check_done)
                        }
                        // Only the string "1" gives the first label; any other value, null
                        // included, gives the second.
                        val s = if (dataList.data.patientGender == "1") "男" else "女"
                        tv_name.text = dataList.data.patientName + "/" + s + "/" + dataList.data.patientAge + "岁"
                        tv_birthday.text = TimeUtil.idNoToBirthday(dataList.data.patientCredNo)
                        tv_card.text = dataList.data.patientNo
                        // The count is the number of prescription details, not the number of
                        // flattened drug rows, e.g. 2 rather than 5 above.
                        tv_total.text = "共" + dataList.data.presDetailList.size + "项，合计: "
                        tvPrice.initData(dataList.data.payAmount)
                        tv_num.text = dataList.data.outOrderId
                        // createTime is multiplied by 1000 before formatting, so 1700 becomes
                        // 1700000.
                        tv_day.text = TimeUtil.formatTime(dataList.data.createTime*1000)
                        tv_dept.text = dataList.data.presDeptName
                        tv_doctor.text = dataList.data.presDoctorName
                    }
                }
            })
    }

}
