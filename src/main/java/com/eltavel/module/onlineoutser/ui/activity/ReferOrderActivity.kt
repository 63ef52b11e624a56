/*
 * Lists the doctor's consultation and follow-up orders through an MVP presenter (p), which calls
 * back showNetinList, noDatas and showHosList. All order requests share one mutable reqBody.
 * doctorId is set once, organId by the hospital filter, and pageNum is reset to 1 on every reload.
 * A hospital is chosen by searching a keyword and then tapping a name in a popup list. An update
 * event posted after an order is taken or changes reloads the list.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.data.req.NetinQuiryReqBody
import com.eltavel.module.onlineoutser.data.res.FuzzyQueryOrgansEntity
import com.eltavel.module.onlineoutser.data.res.ListBean
import com.eltavel.module.onlineoutser.ui.adapter.DragContentAdapter
import com.eltavel.module.onlineoutser.ui.view.ReferOrderView
import com.eltavel.module.onlineoutser.vp.present.ReferOrderPresenter
import com.soldenia.common.base.rmvp.MvpActivity
import com.soldenia.common.byh.event.ByhCommEvent
import com.soldenia.common.byh.util.VertifyDataUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The doctor's consultation and follow-up orders (worktable entry "咨询复诊订单"), with a countdown
 * on each order waiting to be taken; the orders can be narrowed to one hospital found by name.
 */
class ReferOrderActivity : MvpActivity<ReferOrderView, ReferOrderPresenter>(), ReferOrderView {

    /**
     * Rows carry countdown timers, which must be stopped before the data is replaced and when the
     * screen is destroyed.
     */
    private val adapter = DragContentAdapter(ArrayList())
    private val reqBody = NetinQuiryReqBody()
    /**
     * Kept in the same order as the popup's rows, so a tapped position indexes straight into it.
     */
    private var hospitals: List<FuzzyQueryOrgansEntity> = emptyList()

    override fun getContentLayoutId(): Int = R.layout.onlineoutser_activity_refer_order

    override fun goStart() {
        findViewById<View>(R.id.refer_order_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.refer_order_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A child view tap opens the order's detail through its route, passing the row's admId. A
        // position with no item is ignored.
        adapter.setOnItemChildClickListener { _, _, position ->
            val bean = adapter.getItem(position) ?: return@setOnItemChildClickListener
            ARouter.getInstance().build("/OnlineConsultationRouter/ordinary/activity/OrderDetailsActivity")
                    .withString("admId", bean.admId)
                    .navigation()
        }
        findViewById<View>(R.id.refer_order_hos_search).setOnClickListener {
            val keyword = findViewById<EditText>(R.id.refer_order_hos_keyword).text.toString().trim()
            // A blank keyword clears the hospital filter and hides the popup instead of searching.
            if (keyword.isEmpty()) {
                // No keyword: back to the orders of every hospital.
                reqBody.organId = null
                findViewById<View>(R.id.refer_order_hos_list).visibility = View.GONE
                reqOrders()
            } else {
                // The presenter answers through showHosList.
                p.reqHosList(keyword)
            }
        }
        findViewById<ListView>(R.id.refer_order_hos_list).setOnItemClickListener { parent, _, position, _ ->
            parent.visibility = View.GONE
            // The popup was built by mapping this same list, so the positions line up.
            val hospital = hospitals[position]
            findViewById<EditText>(R.id.refer_order_hos_keyword).setText(hospital.organName)
            // The filter lasts for later reloads until a blank search clears it.
            reqBody.organId = hospital.organId
            reqOrders()
        }
        // The doctor id is set before the first request and never changes afterwards.
        reqBody.doctorId = VertifyDataUtil.getInstance().doctorId
        reqOrders()
    }

    private fun reqOrders() {
        // Every reload starts again from page 1 with the current filter.
        reqBody.pageNum = 1
        p.doctorNetinquiryList(reqBody)
    }

    override fun showNetinList(list: List<ListBean>?) {
        // Timers of the old rows are stopped before the adapter takes the new list.
        adapter.destroyCountDownTime()
        // A null list becomes an empty one, and the empty view shows for both.
        adapter.setNewData(list ?: ArrayList())
        findViewById<View>(R.id.refer_order_empty).visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    override fun noDatas() {
        // No data is treated the same as an empty list.
        showNetinList(null)
    }

    override fun showHosList(hospitals: List<FuzzyQueryOrgansEntity>) {
        this.hospitals = hospitals
        val view = findViewById<ListView>(R.id.refer_order_hos_list)
        // A hospital with no name still gets a blank row, which keeps positions aligned with
        // hospitals.
        view.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, hospitals.map { it.organName ?: "" })
        view.visibility = View.VISIBLE
    }

    /** An order's deadline passed or its state changed: the list is asked again (the base screen registers it). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderChanged(event: ByhCommEvent.UpdateConsuList) {
        // Reloads from page 1 with the current filter and doctor.
        reqOrders()
    }

    override fun onDestroy() {
        // Stops the remaining row countdowns before the screen goes away.
        adapter.destroyCountDownTime()
        super.onDestroy()
    }
}
