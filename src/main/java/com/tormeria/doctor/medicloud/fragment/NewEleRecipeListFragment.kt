/*
 * Fetches the list once, in onLazyInitView, for the logged-in doctor's id, and the answer replaces
 * the adapter's data. goStart wires the back button, the RecyclerView and the item click. A click
 * sends mainDetail for that row's mainId, with "doctor" as the second argument, and hands the
 * answer to CreateProvideFragmentObserver. Both requests are bound through AutoDispose to this
 * fragment's lifecycle, so a response that arrives after the fragment is torn down is dropped.
 */
package com.tormeria.doctor.medicloud.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tormeria.doctor.medicloud.CreateProvideFragmentObserver
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.req.NewEleDetailsReq
import com.tormeria.doctor.medicloud.entity.req.NewEleListReq
import com.tormeria.doctor.medicloud.entity.res.NewEleListRes
import com.tormeria.doctor.medicloud.model.NewModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseFragment
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.rx.ProgressObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * The doctor's prescriptions on the platforms that log in through HT (doctorlist): patient,
 * diagnosis, status and time. A tap loads the prescription (mainDetail) and opens its detail.
 */
class NewEleRecipeListFragment : BaseFragment() {
    /**
     * The adapter is a field, so goStart and onLazyInitView work on the same instance.
     */
    private val adapter = object : BaseQuickAdapter<NewEleListRes.Row, BaseViewHolder>(R.layout.mediccloud_new_elerecipe_item) {
        override fun convert(helper: BaseViewHolder, item: NewEleListRes.Row) {
            // createTime arrives in seconds, while TimeUtils.millis2String takes milliseconds,
            // hence the multiplication by 1000: 60 becomes 60000.
            helper.setText(R.id.newEleName, item.patientName)
                .setText(R.id.newEleDiagnostic, item.diagnostic)
                .setText(R.id.newEleStatus, item.mainStatus)
                .setText(R.id.newEleTime, TimeUtils.millis2String(item.createTime * 1000L))
        }
    }

    override fun getLayoutId(): Int = R.layout.mediccloud_new_elerecipe_list

    override fun goStart() {
        findViewById<View>(R.id.newEleBack).setOnClickListener { activity?.finish() }
        val list = findViewById<RecyclerView>(R.id.newEleRv)
        list.layoutManager = LinearLayoutManager(mContext)
        list.adapter = adapter
        // A null mainId becomes an empty string, so the detail request is still sent.
        adapter.setOnItemClickListener { _, _, position ->
            val mainId = adapter.data[position].mainId ?: ""
            NewModel().mainDetail(NewEleDetailsReq(mainId, "doctor"))
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(CreateProvideFragmentObserver(this, mainId))
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Passes 1 and PAGE_SIZE along with the doctor id; no other call here asks for another
        // page, so this one answer is the only thing that fills the list.
        NewModel().doctorlist(NewEleListReq(VertifyDataUtil.getInstance().doctorId, 1, PAGE_SIZE))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ProgressObserver<ResponseBody<NewEleListRes>>(this) {
                override fun onReqNext(t: ResponseBody<NewEleListRes>) {
                    // setNewData replaces the rows rather than appending to them; null data or
                    // null content clears the list.
                    adapter.setNewData(t.data?.content ?: ArrayList())
                }
            })
    }

    companion object {
        /**
         * The row count sent with the single list request.
         */
        private const val PAGE_SIZE = 50
    }
}
