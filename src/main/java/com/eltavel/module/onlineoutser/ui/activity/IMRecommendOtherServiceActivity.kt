/*
 * Shows the doctor's services for the order from the servicesList LiveData and recommends a picked
 * one. Afterwards it refreshes the list so the recommended mark updates.
 */
package com.eltavel.module.onlineoutser.ui.activity

import android.content.Context
import android.content.Intent
import com.eltavel.module.onlineoutser.data.req.RecommendServiceData
import com.eltavel.module.onlineoutser.utils.ToastUtils

/** Recommends one of the doctor's other services to the order's patient. */
class IMRecommendOtherServiceActivity : RecommendListActivity() {
    private var services: List<RecommendServiceData> = emptyList()

    override fun screenTitle() = "其他服务"

    override fun load(word: String) {
        viewModel.servicesList.observe(this) {
            services = it ?: emptyList()
            // A row reads like "name  ¥price", with price 0 when missing and "  已推荐" added when
            // recommended is 1.
            show(services.map { s -> "${s.servName ?: ""}  ¥${s.price ?: 0}" + if (s.recommended == 1) "  已推荐" else "" })
        }
        // The observer is attached first, so the fetched list becomes rows as soon as servicesList
        // changes.
        viewModel.getRecommendServicesList(admId)
    }

    override fun pick(position: Int) {
        val service = services.getOrNull(position) ?: return
        service.admId = admId
        viewModel.getRecommendService(service).observe(this) { ok ->
            if (ok == true) {
                ToastUtils.show("推荐成功")
                // Fetching again pushes a new list through the same observer, which rebuilds the
                // rows.
                viewModel.getRecommendServicesList(admId)
            } else {
                ToastUtils.show("推荐失败")
            }
        }
    }

    companion object {
        fun createServiceActivity(servType: Int, admId: String, context: Context?) {
            context ?: return
            context.startActivity(Intent(context, IMRecommendOtherServiceActivity::class.java)
                .putExtra("servType", servType).putExtra("admId", admId))
        }
    }
}
