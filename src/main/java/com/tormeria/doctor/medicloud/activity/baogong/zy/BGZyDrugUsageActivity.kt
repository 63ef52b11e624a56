/*
 * Collects the dosage, usage and remark for one herbal drug and sends the result to other screens
 * over EventBus. The launch intent supplies the drug and order data. The existing drugs of the
 * prescription come either from a JSON template extra or from a server request. A sticky event
 * sets `type` to 1 (new entry) or 2 (update). The confirm action builds a `DrugAdviceUsageEntity`
 * or a `CheckAdviceUpdateEntity`, posts it and closes the screen. New entries first go through a
 * duplicate-drug check, which can ask the user to confirm.
 */
package com.tormeria.doctor.medicloud.activity.baogong.zy

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.adapter.bgzy.BGUsageAdviceAdpater
import com.tormeria.doctor.medicloud.entity.DrugAdviceItemBean
import com.tormeria.doctor.medicloud.entity.req.CheckAdviceUpdateEntity
import com.tormeria.doctor.medicloud.entity.req.DrugAdviceUsageEntity
import com.tormeria.doctor.medicloud.entity.req.DrugRecordDtoBean
import com.tormeria.doctor.medicloud.entity.res.CheckAdviceDetailsResEntity
import com.tormeria.doctor.medicloud.entity.res.ItemListBean
import com.tormeria.doctor.medicloud.entity.res.bg_zy.DrugUsageList
import com.tormeria.doctor.medicloud.model.BGZyModelImp
import com.tormeria.doctor.medicloud.model.MainModel
import com.tormeria.doctor.medicloud.widget.TisanesWayView
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.mvp.IBaseProgressView
import com.soldenia.common.base.mvvm.utils.GsonUtil
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.entity.model.GetAdviceList
import com.soldenia.common.byh.inter.Runnable
import com.soldenia.common.byh.util.ToastUtils
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.rx.ProgressObserver
import com.soldenia.common.util.StringsUtils
import com.soldenia.common.widget.ProgressDialogObserver
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 名称：用法用量
 */
class BGZyDrugUsageActivity : BaseActivity(), TisanesWayView.SelectListener {
    /**
     * The sticky add event is the only place that sets this. It is read only by the duplicate
     * check in repete, which runs only on the type 1 path that the same handler sets.
     */
    private lateinit var drugData: DrugAdviceItemBean
    private lateinit var model: ItemListBean //药品信息

    private lateinit var sureCommit: LinearLayout

    lateinit var mRecyclerView: RecyclerView
    private lateinit var worktableDosage: EditText
    private lateinit var tagView: TisanesWayView
    lateinit var remarks: EditText
    lateinit var index: TextView

    /**
     * Drugs already on the prescription, compared by drugCode in repete. It stays null until the
     * template JSON is parsed or the server response arrives, and while it is null repete neither
     * posts nor finishes.
     */
    private var drugDetailsList: List<CheckAdviceDetailsResEntity>? = null
    /**
     * Whole-number dosage, kept in step with the dosage field by its watcher and by the minus and
     * plus buttons. It is submitted as a Double, so 3 becomes 3.0.
     */
    var measure = 1
    private var drugRemarks = ""
    lateinit var bgUsageAdviceAdpater: BGUsageAdviceAdpater //药品adapter
    private var orderNum = ""
    /**
     * Overwritten by the sticky add or update handler with the id of the event's item, and then
     * copied into the posted record.
     */
    var orderCode = ""
    var xId = ""
    var isNewAdd = true //是否是从添加用法用量进来
    private var singleDoes = 1
    private var usage = ""
    private var usageName = ""
    /**
     * Stays 0 until a sticky handler runs. With 0, onClickOk does nothing, initNumber writes "1",
     * and the usage list response takes the preselect branch.
     */
    private var type: Int = 0 // 1 新增 2 更新页面
    private var yfType = 0
    private var fromEdit = 0
    /**
     * When true, the drug list comes from the "cfModelShop" JSON extra instead of a server
     * request.
     */
    private var cfModel = false

    companion object {
        /**
         * Fills the intent extras that goStart reads back under the same keys. The receiver falls
         * back to 0, 1 or an empty string when an extra is absent.
         */
        fun startSelf(
            mContext: Context, m: ItemListBean, orderNumber: String,
            orderCode: String, xId: String, yfType: Int, singleDoes: Int, fromEdit: Int
        ) {
            val intent = Intent(mContext, BGZyDrugUsageActivity::class.java)
            intent.putExtra("model", m)
            intent.putExtra("orderNumber", orderNumber)
            intent.putExtra("orderCode", orderCode)
            intent.putExtra("xId", xId)
            intent.putExtra("yfType", yfType)
            intent.putExtra("singleDoes", singleDoes)
            intent.putExtra("fromEdit", fromEdit)
            mContext.startActivity(intent)
        }

        /**
         * Same extras as startSelf plus the template flag and a JSON list of drugs. An empty JSON
         * string leaves drugDetailsList null.
         */
        fun startCfModelSelf(
            mContext: Context, m: ItemListBean, orderNumber: String,
            orderCode: String, xId: String, yfType: Int, singleDoes: Int, fromEdit: Int,
            json: String
        ) {
            val intent = Intent(mContext, BGZyDrugUsageActivity::class.java)
            intent.putExtra("model", m)
            intent.putExtra("orderNumber", orderNumber)
            intent.putExtra("orderCode", orderCode)
            intent.putExtra("xId", xId)
            intent.putExtra("yfType", yfType)
            intent.putExtra("singleDoes", singleDoes)
            intent.putExtra("fromEdit", fromEdit)
            intent.putExtra("cfModel", true) //是否是常用处方模板进入到这里
            intent.putExtra("cfModelShop", json) //常用处方药品集合
            mContext.startActivity(intent)
        }
    }


    /**
     * Reads the launch extras, loads the existing drug list, wires the dosage, usage and remark
     * views, and then requests the usage options.
     */
    override fun goStart() {
        //修改状态栏使他变透明
        if (Build.VERSION.SDK_INT >= 23) {
            val window = window
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            //导航栏颜色也可以正常设置
            window.navigationBarColor = Color.TRANSPARENT
        }
        //返回按钮
        findViewById<ImageView>(R.id.vLeftImage).setOnClickListener { finish() }
        // The extra must be present, because casting a null to the non-null ItemListBean throws.
        this.model =
            intent.getSerializableExtra("model") as ItemListBean// 1、获取传递过来的类

        this.orderCode = intent.getStringExtra("orderCode") ?: ""
        this.yfType = intent.getIntExtra("yfType", 0)
        this.singleDoes = intent.getIntExtra("singleDoes", 1)
        this.orderNum = intent.getStringExtra("orderNumber") ?: ""
        this.xId = intent.getStringExtra("xId") ?: ""
        this.fromEdit = intent.getIntExtra("fromEdit", 0)
        this.cfModel = intent.getBooleanExtra("cfModel", false) //是否是常用处方模板
        // This must run after orderCode, orderNum and yfType are read, because getYPDetails builds
        // its request from them.
        if (this.cfModel) {
            val cf_shopModel_json = intent.getStringExtra("cfModelShop")
            if (!TextUtils.isEmpty(cf_shopModel_json)) {
                //需要将json转换成集合
                this.drugDetailsList = GsonUtil.parseStringList(
                    cf_shopModel_json, CheckAdviceDetailsResEntity::class.java)
            }
        } else {
            //获取该处方下面的药品(用法用量)
            getYPDetails()
        }

        sureCommit = findViewById(R.id.sureCommit)
        mRecyclerView = findViewById(R.id.worktable_rv)
        // The list shows a single row holding the drug passed in.
        val listBeans: ArrayList<ItemListBean> = ArrayList()
        listBeans.add(this.model)
        bgUsageAdviceAdpater = BGUsageAdviceAdpater(listBeans)
        mRecyclerView.adapter = bgUsageAdviceAdpater
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        initNumber()
        tagView = findViewById(R.id.zy_use_way) as TisanesWayView
        tagView.tvZyHint.text = "用法"
        tagView.setBG()
        tagView.mSelectListener = this
        remarks = findViewById<EditText>(R.id.worktable_remarks)
        index = findViewById(R.id.worktable_index)
        remarks.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Shows the current remark length against 200, for example "12/200". This listener
                // only displays the count and does not limit the input.
                index.text = s.length.toString() + "/" + 200
            }
        })
        remarks.setText(if (!TextUtils.isEmpty(drugRemarks)) drugRemarks else "")

        BGZyModelImp().getDrugUsageList("1").`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this as LifecycleOwner)
            )
        ).subscribe(object : ProgressDialogObserver<ResponseBody<List<DrugUsageList>>>() {

            // Works out which usage card to preselect. The index advances before each comparison,
            // so it equals the matching position: if the third entry's id equals model.usageId,
            // index is 2. With no match, or with an empty usageId, it stays -1.
            override fun onNext(t: ResponseBody<List<DrugUsageList>>) {
                if (t.data != null) {
                    var index = -1 //找到特定用法，默认卡片单选-1
                    if (!TextUtils.isEmpty(model.usageId)) {
                        //有存在的用法ID，要默认选中,找到特定的
                        var found = false
                        for (list in t.data) {
                            index++
                            if (list.getxId() == model.usageId) {
                                found = true
                                break
                            }
                        }
                        if (!found) {
                            index = -1
                        }
                    }

                    // Adding never preselects. Any other type preselects the matched usage and
                    // also stores its id and description, so a submit without tapping still
                    // carries them.
                    if (type == 1) {
                        //新增
                        tagView.setData(t.data, -1)
                    } else {
                        //更新
                        if (index == -1) {
                            tagView.setData(t.data, -1)
                        } else {
                            //默认选中
                            val list: DrugUsageList = t.data!![index]
                            usage = list.getxId()
                            usageName = list.usageDesc
                            tagView.setData(t.data, index)
                        }
                    }

                }
            }

            override fun attachContext(): Context {
                return this@BGZyDrugUsageActivity
            }
        })
    }


    override fun getContentLayoutId(): Int {
        return R.layout.mediccloud_bg_usage_dosage
    }

    /**
     * Wires the dosage field and the minus and plus buttons, which all drive `measure`.
     */
    private fun initNumber() {
        //加
        val add = findViewById<TextView>(R.id.tvAdd)
        //分配约束器
        worktableDosage = findViewById(R.id.worktable_dosage)
        worktableDosage.filters = arrayOf<InputFilter>(DecimalDigitsInputFilter(9, 9))

        worktableDosage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each edit is parsed as an integer. Empty text, "0" or a non-integer such as "1.5"
            // gives 1, and "4" gives 4. Programmatic setText calls also pass through here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var count = 1
                try {
                    val st = s.toString()
                    count = st.toInt()
                    if (count == 0) {
                        count = 1
                    }
                } catch (e: Exception) {
                    count = 1
                }
                measure = count
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // In update mode the field starts from the singleDoes extra, otherwise at "1". Either
        // setText call also updates measure through the watcher.
        if (type == 2) {
            worktableDosage.setText("$singleDoes")
            measure = singleDoes
        } else {
            worktableDosage.setText("1")
        }
        val delete = findViewById<TextView>(R.id.tvDelete)
        // Never goes below 1: a measure of 3 becomes 2, and a measure of 1 stays 1.
        delete.setOnClickListener {
            if (measure <= 1) {
                measure = 1
            } else {
                measure -= 1
            }
            worktableDosage.setText("$measure")
        }
        // The clamp only matters when a negative number was typed. For example, -5 plus one gives
        // -4, which is reset to 1.
        add.setOnClickListener {
            measure += 1
            if (measure <= 1) {
                measure = 1
            }
            worktableDosage.setText("$measure")
        }
    }

    /**
     * Called by TisanesWayView when a usage is tapped. Tapping the selected id again clears usage
     * and usageName, and tapping any other id replaces both.
     */
    override fun id(id: String, name: String) {
        if (usage == id) {
            usage = ""
            usageName = ""
        } else {
            usage = id
            usageName = name
        }
    }

    //获取该处方下面的药品(用法用量)
    fun getYPDetails() {
        // Asks for the drugs already on this order. The result replaces drugDetailsList when the
        // response arrives, and a null body sets it to null.
        val entity  = GetAdviceList()
        entity.appCode = orderCode
        entity.orderNumber = orderNum
        entity.hospitalName = VertifyDataUtil.getInstance().hosName
        entity.type = yfType
        MainModel().getDurgDetailsList(entity).`as`(
            AutoDispose.autoDisposable(
                AndroidLifecycleScopeProvider.from(this as LifecycleOwner)
            )
        ).subscribe(
            object : ProgressObserver<ResponseBody<List<CheckAdviceDetailsResEntity>>>(this as IBaseProgressView) {
                override fun onReqNext(t: ResponseBody<List<CheckAdviceDetailsResEntity>>?) {
                    this@BGZyDrugUsageActivity.drugDetailsList = t?.result
                }
            }
        )
    }

    //新增
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun addDurgUsageData(entity: DrugAdviceItemBean) {
        // Marks the screen as adding and keeps the event for the duplicate check. Removing the
        // sticky event stops it being delivered again to a later subscriber.
        type = 1
        this.xId = entity.itemListBean.getxId()
        this.drugData = entity
        EventBus.getDefault().removeStickyEvent(entity)
        this.isNewAdd = true
    }

    //修改
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun updateDurgUsageData(entity: CheckAdviceDetailsResEntity) {
        // Marks the screen as updating and removes the sticky event so it is not redelivered. It
        // then resets the dosage field to the singleDoes extra and, when the event has a remark,
        // fills it in with the cursor at its end.
        type = 2
        this.xId = entity.getxId()
        EventBus.getDefault().removeStickyEvent(entity)
        this.isNewAdd = false
        if (type == 2) {
            if (worktableDosage != null) {
                worktableDosage.setText("$singleDoes")
                measure = singleDoes
            }
            //备注
            if (remarks != null) {
                if (!TextUtils.isEmpty(entity.remark)) {
                    remarks.setText(entity.remark)
                    remarks.requestFocus()
                    remarks.setSelection(entity.remark.length)
                }
            }
        } else {
            if (worktableDosage != null) {
                worktableDosage.setText("1")
            }
        }
    }


    /**
     * Posts the new record unless the drug is already on the prescription. An empty list posts at
     * once. A list with a drugCode equal to the chosen drug's code asks for confirmation first,
     * and cancelling leaves the screen open with nothing posted. Entries with a blank code on
     * either side are never treated as a match.
     */
    fun repete(
        entity: DrugAdviceUsageEntity,
        drugRecordDtoBean: DrugRecordDtoBean
    ) {
        if (drugDetailsList != null) {
            if (drugDetailsList!!.size == 0) {
                entity.drugRecordDto = drugRecordDtoBean
                EventBus.getDefault().post(entity)
                finish()
                return
            }
            for (detail in drugDetailsList!!) {
                if (!TextUtils.isEmpty(detail.drugCode) && !TextUtils.isEmpty(drugData.itemListBean.drugCode)) {
                    if (detail.drugCode == drugData.itemListBean.drugCode) {
                        //说明：肯定是重复了
                        showOverPrescribe(object : Runnable<String> {
                            override fun runnable(s: String?) {
                                entity.drugRecordDto = drugRecordDtoBean
                                EventBus.getDefault().post(entity)
                                finish()
                            }
                        })
                        return
                    }
                }
            }

            entity.drugRecordDto = drugRecordDtoBean
            EventBus.getDefault().post(entity)
            finish()
        }
    }

    /**
     * Shows the overwrite prompt. Only the neutral confirm button runs okRunnable, and the
     * negative button just dismisses the dialog.
     */
    private fun showOverPrescribe(okRunnable: Runnable<String>) {
        AlertDialog.Builder(this)
            .setTitle(StringsUtils.getString(R.string.mediccloud_wenxintishi))
            .setMessage(StringsUtils.getString(R.string.mediccloud_gaijiyaofangshideyaopinyikaiju_shifoufugai))
            .setNegativeButton(
                StringsUtils.getString(R.string.commbyh_quxiao),
                DialogInterface.OnClickListener { _, _ ->
                })
            .setNeutralButton(
                StringsUtils.getString(R.string.commbyh_queding),
                DialogInterface.OnClickListener { _, _ ->
                    okRunnable.runnable("")
                }
            )
            .show()
    }

    /**
     * Submits according to `type`. Type 1 goes through the duplicate check, type 2 posts an update
     * directly, and type 0 does nothing. Both paths reject an empty dosage field, although the
     * submitted values come from measure.
     */
    private fun onClickOk() {
        if (type == 1) {
            //新增
            val entity = DrugAdviceUsageEntity()
            val itemListBean = DrugRecordDtoBean()
            // When commonName is missing or empty, productName is used as the display name.
            if (model.commonName == null || model.commonName.length == 0) {
                itemListBean.commonName = model.productName
            } else {
                itemListBean.commonName = model.commonName
            }

            itemListBean.cycle = 0
            val dosage = worktableDosage.text.toString()
            if (TextUtils.isEmpty(dosage)) {
                ToastUtils.showShort("请填写数量")
                return
            }

            try {

                // Dosage and single dose both take measure, so a measure of 2 stores 2.0 in each.
                itemListBean.singleDoes = measure * 1.0
            } catch (e: Exception) {
                ToastUtils.showShort("请填写数量")
                return
            }
            itemListBean.drugUsageDesc = usageName
            itemListBean.drugUsageId = usage
            itemListBean.frequencyDesc = ""
            itemListBean.reason = ""
            itemListBean.remark = remarks.text.toString()
            itemListBean.drugDosage = measure * 1.0
            itemListBean.frequencyId = ""
            itemListBean.reasonId = ""
            // Frequency and reason ids are sent as empty strings, and only the selected usage
            // fields carry data.
            itemListBean.usageId = ""
            itemListBean.setXId(xId)
            itemListBean.drugCode = model.drugCode
            repete(entity, itemListBean)
        }
        if (type == 2) {
            val dosage = worktableDosage.text.toString()
            if (TextUtils.isEmpty(dosage)) {
                ToastUtils.showShort("请填写数量")
                return
            }
            okType2()
        }
    }

    /**
     * Builds the update record from the current selections and the drug details of `model`. It
     * fixes minBillPackingNum and measureNum at 1.0 and passes fromEdit through unchanged. The
     * record is posted and the screen closed without any duplicate check.
     */
    private fun okType2() {
        val entity = CheckAdviceUpdateEntity()
        val local = DrugRecordDtoBean()
        local.commonName =
            if (model.commonName == null || model.commonName.length == 0) model.productName else model.commonName
        local.cycle = 0
        local.singleDoes = measure * 1.0
        local.drugUsageDesc = usageName
        local.drugUsageId = usage
        local.frequencyDesc = ""
        local.reason = ""
        local.remark = remarks.text.toString()
        local.drugDosage = measure * 1.0
        local.frequencyId = ""
        local.reasonId = ""
        local.usageId = ""
        local.minBillPackingNum = 1.0 //实际数量
        local.measureNum = 1.0 //计量
        local.setXId(xId)
        local.drugCode = model.drugCode
        local.drugSpec = model.drugSpec
        local.wholePackingUnit = model.wholePackingUnit
        local.measureUnit = model.measureUnit
        local.price = model.price.toDouble()
        entity.drugRecordDto = local
        entity.fromEdit = fromEdit
        EventBus.getDefault().post(entity)
        finish()
    }

    /**
     * The view argument is not used, and the click goes through onClickOk.
     */
    fun commit(v: View) {
        onClickOk()
    }
}
