/*
 * Fills the consultation list from one request in goStart. On a tap, it asks for the patient's IM
 * account by admission id before launching the chat with ChatProps(peer, admId). Both requests go
 * into disposables, which onDestroy clears, so a late response never reaches a finished activity.
 */
package com.eltavel.module.onlineoutser.familydoctor

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavel.module.onlineoutser.R
import com.eltavel.module.onlineoutser.api.ApiService
import com.eltavel.module.onlineoutser.api.YiDongIMApiModel
import com.eltavel.module.onlineoutser.data.ImAccountReq
import com.eltavel.module.onlineoutser.data.ListBean
import com.eltavel.module.onlineoutser.im.other.ChatProps
import com.eltavel.module.onlineoutser.utils.ToastUtils
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.util.SchedulesSwitch
import io.reactivex.disposables.CompositeDisposable

/**
 * The doctor's family-doctor consultations (worktable entries 44 and 45), each with its patient,
 * last message, unread count and state (YiDongIMListAdapter); a row opens its chat with the
 * patient (YiDongOnlineChattingActivity) on the consultation's orders.
 */
class YiDongFamilyIMListActivity : BaseActivity(), YiDongIMListAdapter.YiDongOnClickItemListener {

    private val disposables = CompositeDisposable()
    private lateinit var adapter: YiDongIMListAdapter

    override fun getContentLayoutId(): Int = R.layout.onlineoutser_activity_family_im_list

    override fun goStart() {
        findViewById<View>(R.id.family_im_back).setOnClickListener { finish() }
        // The adapter starts empty and is filled by setNewData when the response arrives.
        adapter = YiDongIMListAdapter(this, ArrayList(), this)
        val list = findViewById<RecyclerView>(R.id.family_im_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        disposables.add(YiDongIMApiModel().getFamilyIMList().compose(SchedulesSwitch.applySchedulers()).subscribe({ res ->
            if (res.code != "1") {
                // Any code other than "1" shows the server's msg and leaves the list unchanged.
                ToastUtils.show(res.msg)
                return@subscribe
            }
            // A null data becomes an empty list, which shows the empty view.
            val rows: List<ListBean> = res.data ?: ArrayList()
            adapter.setNewData(rows)
            findViewById<View>(R.id.family_im_empty).visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        }, { ToastUtils.show("获取咨询列表失败") }))
    }

    /** The consultation's patient IM account is asked for, then its chat opens. */
    override fun onClickItem(admId: String, pName: String, keepOrder: List<String>) {
        disposables.add(ApiService.get().queryImAccount(ImAccountReq(admId)).compose(SchedulesSwitch.applySchedulers()).subscribe({ res ->
            val peer = res.data?.patImAccount
            // A success without an account is handled like a failure, since the chat needs a peer;
            // res.msg may be null then, hence the fixed text.
            if (res.code != "1" || peer.isNullOrEmpty()) {
                ToastUtils.show(res.msg ?: "对方聊天账号为空")
                return@subscribe
            }
            val props = ChatProps(peer, admId)
            // An empty keepOrder leaves subIdList as ChatProps sets it.
            if (keepOrder.isNotEmpty()) props.subIdList = keepOrder
            YiDongOnlineChattingActivity.launch(this, props)
        }, { ToastUtils.show("获取聊天账号失败") }))
    }

    override fun onDestroy() {
        // clear disposes the pending requests, so their callbacks never run after destruction.
        disposables.clear()
        super.onDestroy()
    }
}
