/*
 * Shows the items of one kind for an order. startSelf puts the order id and a DrugTypeData into
 * the intent. start reads them back, titles the page with typeName, and loads the list from
 * CheckInspecModel.getShopItems into a CheckInspectShopAdapter.
 */
package com.tormeria.doctor.medicloud.activity.checkInspec

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tormeria.doctor.medicloud.DrugTypeData
import com.tormeria.doctor.medicloud.R
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.byh.NewBaseActivity
import com.soldenia.common.rx.ProgressDialogObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

/**
 * The check, test or treatment items of the chosen kind (GNYFY), for the order.
 */
class CheckInspectShopActivity : NewBaseActivity() {

    companion object {
        @JvmStatic
        fun startSelf(context: Context, orderId: String?, data: DrugTypeData) {
            context.startActivity(Intent(context, CheckInspectShopActivity::class.java)
                .putExtra("ORDER_ID", orderId)
                .putExtra("DRUG_TYPE", data))
        }
    }

    override fun getContentLayoutId(): Int = R.layout.mediccloud_check_inspec_shop

    override fun start() {
        // The extra must be present: startSelf always puts it in, and a null extra makes this cast
        // throw.
        val type = intent.getSerializableExtra("DRUG_TYPE") as DrugTypeData
        findViewById<TextView>(R.id.vToolTitleTextView).text = type.typeName
        val list = findViewById<RecyclerView>(R.id.mRv)
        list.layoutManager = LinearLayoutManager(this)
        // The adapter starts empty, so the list stays blank until a good reply arrives.
        val adapter = CheckInspectShopAdapter(mutableListOf(), type.type)
        list.adapter = adapter
        // AutoDispose ties the subscription to this activity's lifecycle, so a reply that arrives
        // after the screen closes is not delivered.
        CheckInspecModel().getShopItems(CheckInspeShopPara(type.type, intent.getStringExtra("ORDER_ID")))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(object : ProgressDialogObserver<ResponseBody<List<CheckInspecItem>>>() {
                override fun attachContext(): Context = this@CheckInspectShopActivity
                override fun onNext(body: ResponseBody<List<CheckInspecItem>>) {
                    // Only a code of 200 with non-null data replaces the rows; any other reply
                    // leaves the list as it was. The data is copied into a MutableList<Any> to
                    // match the adapter's item type.
                    if (body.code == 200 && body.data != null) adapter.setNewData(body.data.toMutableList<Any>())
                }
            })
    }
}
