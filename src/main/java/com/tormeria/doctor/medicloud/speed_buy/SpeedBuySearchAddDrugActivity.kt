/*
 * launch puts the three values into the intent. goStart wires the back button, the list and a text
 * watcher, and every text change runs search, which keeps at most one request alive. A tap on a
 * row's add button runs add with that row. onDestroy cancels any search still running.
 */
package com.tormeria.doctor.medicloud.speed_buy

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.entity.PageEntity
import com.soldenia.common.byh.entity.model.AddSpeedBuyParam
import com.soldenia.common.byh.entity.model.SpeedBuySearchParam
import com.soldenia.common.byh.util.ToastUtils
import com.soldenia.common.rx.ProgressDialogObserver
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.entity.res.ItemListBean
import com.tormeria.doctor.medicloud.model.MainModel
import io.reactivex.observers.DisposableObserver
import org.greenrobot.eventbus.EventBus

/**
 * Adds a drug to the patient's speed-buy list from the check screen: the keyword searches the
 * speed-buy catalogue for the admission, and a row's add button adds drugNum of it. The check
 * screen reloads its list on the "jskf_drug_add" event posted after a successful add.
 */
class SpeedBuySearchAddDrugActivity : BaseActivity() {

    /**
     * Extra keys shared by launch and by the reads in search and add.
     */
    companion object {
        private const val COMP_ID = "compId"
        private const val DRUG_NUM = "drugNum"
        private const val ADM_ID = "admId"

        fun launch(context: Context, compId: String?, drugNum: Int, admId: String?) {
            context.startActivity(Intent(context, SpeedBuySearchAddDrugActivity::class.java)
                .putExtra(COMP_ID, compId).putExtra(DRUG_NUM, drugNum).putExtra(ADM_ID, admId))
        }
    }

    private val model = MainModel()
    /**
     * Only worktable_add is registered as a child click, so the child click listener set in
     * goStart fires for that button alone.
     */
    private val adapter = object : BaseQuickAdapter<ItemListBean, BaseViewHolder>(R.layout.mediccloud_speed_buy_search_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: ItemListBean) {
            helper.setText(R.id.commonName, item.commonName)
                .setText(R.id.drugSpec, "规格：" + (item.drugSpec ?: ""))
                .setText(R.id.price, "¥ " + (item.price ?: ""))
                .addOnClickListener(R.id.worktable_add)
        }
    }
    /**
     * The running search, kept so the next keystroke or onDestroy can cancel it.
     */
    private var search: DisposableObserver<*>? = null

    override fun getContentLayoutId(): Int = R.layout.activity_speed_buy_search_add_drug

    override fun goStart() {
        findViewById<android.view.View>(R.id.vLeftImage).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.mediccloud_contentRv)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // position indexes adapter.data, which is the list last given to setNewData.
        adapter.setOnItemChildClickListener { _, _, position -> add(adapter.data[position]) }
        findViewById<EditText>(R.id.mediccloud_searchContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Trimmed, so text made only of spaces counts as empty and clears the list.
                search(s.toString().trim())
            }
        })
    }

    private fun search(keyword: String) {
        // Cancels the previous keyword's request first, so a slow answer for old text cannot
        // replace the list shown for the new text.
        search?.dispose()
        // An empty keyword sends no request and shows an empty list.
        if (keyword.isEmpty()) {
            adapter.setNewData(ArrayList())
            return
        }
        // subscribeWith returns the observer itself, which is kept in search so it can be disposed
        // later.
        search = model.getSpeedSearchDrug(SpeedBuySearchParam(intent.getStringExtra(ADM_ID), keyword, 1, 20))
            .subscribeWith(object : DisposableObserver<ResponseBody<PageEntity<ItemListBean>>>() {
                override fun onNext(t: ResponseBody<PageEntity<ItemListBean>>) {
                    // Only code 200 counts as success, and a null page or list shows as empty. Any
                    // other code shows the server's message and leaves the list as it was.
                    if (t.code == 200) adapter.setNewData(t.data?.list ?: ArrayList()) else ToastUtils.showShort(t.msg)
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showShort(e.message)
                }

                override fun onComplete() {}
            })
    }

    private fun add(item: ItemListBean) {
        // The amount is the drugNum given to launch, or 1 if the extra is absent.
        model.addSpeedSearchDrug(AddSpeedBuyParam(intent.getStringExtra(ADM_ID), item.xId, intent.getIntExtra(DRUG_NUM, 1)))
            .subscribe(object : ProgressDialogObserver<ResponseBody<Any>>() {
                override fun onNext(t: ResponseBody<Any>) {
                    if (t.code == 200) {
                        ToastUtils.showShort("添加成功")
                        // Posted only on success and before finishing, so each added drug gives
                        // one event.
                        EventBus.getDefault().post("jskf_drug_add")
                        finish()
                    } else {
                        ToastUtils.showShort(t.msg)
                    }
                }

                override fun attachContext(): Context = this@SpeedBuySearchAddDrugActivity
            })
    }

    override fun onDestroy() {
        // Disposing here stops a late search answer from reaching the adapter of a destroyed
        // screen.
        search?.dispose()
        super.onDestroy()
    }
}
