/*
 * Lists the pharmacy stores or drug categories a prescriber can pick from and opens
 * DrugAdviceActivity for the chosen one. goStart reads the launch extras and attaches one of two
 * adapters, chosen by Constants.isNCZK(). It then loads that adapter's rows through BGZyModelImp.
 * In NCZK mode the rows are hospital stores fetched with the app code and organ id. Otherwise they
 * are the first page of a paged category list. Each click first writes the shared
 * SelectCategoryDrugActivity.currentType and then launches the advice screen with a separate
 * DrugTypeData.
 */
package com.tormeria.doctor.medicloud.activity.baogong.zy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tormeria.doctor.medicloud.DrugTypeData
import com.tormeria.doctor.medicloud.R
import com.tormeria.doctor.medicloud.activity.DrugAdviceActivity
import com.tormeria.doctor.medicloud.activity.SelectCategoryDrugActivity
import com.tormeria.doctor.medicloud.adapter.NCZKHisChooseStoreAdapter
import com.tormeria.doctor.medicloud.adapter.bgzy.BGChooseUsageAdviceAdpater
import com.tormeria.doctor.medicloud.entity.req.PagingListEntity
import com.tormeria.doctor.medicloud.entity.req.ZKHisData
import com.tormeria.doctor.medicloud.entity.req.ZKHisDataItem
import com.tormeria.doctor.medicloud.entity.req.ZKHisParam
import com.tormeria.doctor.medicloud.entity.res.bg_zy.PagPinModel
import com.tormeria.doctor.medicloud.model.BGZyModelImp
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.rx.ProgressDialogObserver
import com.luck.picture.lib.tools.ToastUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.norbetro.Constants

class BGSelectCategoryDrugActivity : BaseActivity() {
    /**
     * When true (from the cfModel extra), a category click in the non-NCZK list calls
     * startSelfCfModel with cfModelName instead of startSelf with orderId. The orderId is then
     * left empty.
     */
    private var cfModel: Boolean = false
    lateinit var chooseRecyclerView: RecyclerView
    var pageNum: Int = 1
    var pageSize: Int = 20
    var orderId: String = ""
    private var cfModelName: String = ""
    /**
     * Only one of the two adapters is attached, chosen by Constants.isNCZK() in goStart. Because
     * both are lazy, the other one is never built by this class's code.
     */
    val mAdapter: BGChooseUsageAdviceAdpater by lazy {
        BGChooseUsageAdviceAdpater(ArrayList())
    }

    val mZkAdapter: NCZKHisChooseStoreAdapter by lazy {
        NCZKHisChooseStoreAdapter(ArrayList<ZKHisDataItem>())
    }

    companion object {
        /**
         * Only ORDER_ID is put here, so a screen started this way reads cfModel as false and takes
         * the orderId path. A null orderId becomes an empty string.
         */
        fun startSelf(mContext: Context, orderId: String?) {
            var intent = Intent(mContext, BGSelectCategoryDrugActivity::class.java)
            intent.putExtra("ORDER_ID", orderId)
            mContext.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.mediccloud_bg_select_categort_drug_layout
    }

    @SuppressLint("CheckResult")
    override fun goStart() {
        // transparent status and navigation bars with dark status bar icons
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }

        findViewById<ImageView>(R.id.vLeftImage).setOnClickListener {
            finish()
        }
        // cfModelName and orderId are mutually exclusive. With cfModel true, orderId stays empty,
        // yet the NCZK click handlers below still pass it on.
        cfModel = intent.getBooleanExtra("cfModel", false)
        if (cfModel) {
            cfModelName = intent.getStringExtra("cfModelName") ?: ""
        } else {
            orderId = intent.getStringExtra("ORDER_ID") ?: ""
        }
        chooseRecyclerView = findViewById(R.id.chooseRecyclerView)
        chooseRecyclerView.layoutManager =
            LinearLayoutManager(this)
        if (Constants.isNCZK()) {
            // orderFrom is forwarded only for the type 4 store.
            val from = intent.getStringExtra("orderFrom") ?: ""
            chooseRecyclerView.adapter = mZkAdapter
            mZkAdapter.setOnItemClickListener { _, _, i ->
                // stores named with "西" are opened as type 4, all others as type 3
                if (mZkAdapter.data[i].name.contains("西")) {
                    // The shared currentType is set before the launch and carries only the type,
                    // without the name or store id that the launched data gets.
                    SelectCategoryDrugActivity.currentType =
                        DrugTypeData().apply {
                            type = 4
                        }
                    DrugAdviceActivity.startSelf(
                        this, orderId,
                        DrugTypeData().apply {
                            type = 4
                            typeName = mZkAdapter.data[i].name
                            storeId = mZkAdapter.data[i].id
                            drugFrom = from
                        }
                    )
                } else {
                    SelectCategoryDrugActivity.currentType =
                        DrugTypeData().apply {
                            type = 3
                        }
                    DrugAdviceActivity.startSelf(
                        this, orderId,
                        DrugTypeData().apply {
                            type = 3
                            typeName = mZkAdapter.data[i].name
                            storeId = mZkAdapter.data[i].id
                        }
                    )
                }
            }
            // The header is inflated with no parent and added above the store rows as a fixed
            // label.
            val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, null)
            val tv_name = inflate.findViewById<TextView>(R.id.tv_name).apply {
                text = "院内药房药品"
                setTextColor(resources.getColor(R.color.color_333333))
            }
            mZkAdapter.addHeaderView(inflate)
        } else {
            chooseRecyclerView.adapter = mAdapter
            mAdapter.setOnItemClickListener { adapter, view, position ->
                SelectCategoryDrugActivity.currentType =
                    DrugTypeData().apply {
                        // Only a storeType of exactly 4 maps to 4; null and every other value map
                        // to 3. For example, storeType 2 gives type 3 and the
                        // mediccloud_zhongyaoyinpian name, while 4 gives the
                        // mediccloud_xiyaohezhongchengyao name.
                        type =
                            if (mAdapter.data[position].storeType == null || mAdapter.data[position].storeType!! != 4) 3 else 4
                        typeName =
                            getString(if (mAdapter.data[position].storeType == null || mAdapter.data[position].storeType != 4) R.string.mediccloud_zhongyaoyinpian else R.string.mediccloud_xiyaohezhongchengyao)
                    }
                if (cfModel) {
                    DrugAdviceActivity.startSelfCfModel(
                        this@BGSelectCategoryDrugActivity,
                        DrugTypeData().apply {
                            // Unlike currentType, the launched data carries the raw storeType (3 when
                            // null), so the two can differ. For example, storeType 2 is passed here as 2
                            // while currentType holds 3.
                            type = mAdapter.data[position].storeType ?: 3
                            typeName =
                                getString(if (mAdapter.data[position].storeType == null || mAdapter.data[position].storeType != 4) R.string.mediccloud_zhongyaoyinpian else R.string.mediccloud_xiyaohezhongchengyao)
                        },
                        cfModelName
                    )
                } else {
                    // Besides the type data, xId and the storeType (3 when null) of the clicked
                    // row are passed as separate arguments.
                    DrugAdviceActivity.startSelf(
                        this@BGSelectCategoryDrugActivity,
                        orderId,
                        DrugTypeData().apply {
                            type = mAdapter.data[position].storeType ?: 3
                            typeName =
                                getString(if (mAdapter.data[position].storeType == null || mAdapter.data[position].storeType != 4) R.string.mediccloud_zhongyaoyinpian else R.string.mediccloud_xiyaohezhongchengyao)
                        },
                        mAdapter.data[position].xId, mAdapter.data[position].storeType ?: 3
                    )
                }
            }
        }

        // The request is chosen by the same Constants.isNCZK() check as the adapter, so the loaded
        // data always matches the attached adapter.
        if (Constants.isNCZK()) {
            val imp = BGZyModelImp()
            imp.getZKHisPagingList(
                ZKHisParam(
                    VertifyDataUtil.getInstance().appCode,
                    VertifyDataUtil.getInstance().organId
                )
            )
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : ProgressDialogObserver<ResponseBody<List<ZKHisData>>>() {
                    // Hands the observer this activity as the context its base class asks for.
                    override fun attachContext(): Context {
                        return this@BGSelectCategoryDrugActivity
                    }

                    override fun onNext(t: ResponseBody<List<ZKHisData>>) {
                        if (t.code == 0) {
                            ToastUtils.s(this@BGSelectCategoryDrugActivity, t.msg)
                            return
                        }
                        // A null data body adds nothing.
                        t.data?.let {
                            for (zkHisData in it) {
                                // Only entries whose type is the string "1" contribute stores. The
                                // storeList of each such entry is appended in response order, so
                                // two matching entries yield one concatenated list under the
                                // header.
                                if (zkHisData.type == "1") {
                                    mZkAdapter.addData(zkHisData.storeList)
                                }
                            }
                        }
                    }
                })
        } else {
            val imp = BGZyModelImp()
            // Only page pageNum with pageSize rows is requested, 1 and 20 by default, and nothing
            // here loads further pages.
            imp.getPagingList(PagingListEntity(pageNum, pageSize, VertifyDataUtil.getInstance().appCode))
                .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(object : ProgressDialogObserver<ResponseBody<PagPinModel>>() {
                    override fun attachContext(): Context {
                        return this@BGSelectCategoryDrugActivity
                    }

                    override fun onNext(t: ResponseBody<PagPinModel>) {
                        t.data?.let {
                            // setNewData replaces any rows already shown with this page's content.
                            // When data is null, the list is left as it was.
                            mAdapter.setNewData(it.content)
                        }
                    }
                })
        }
    }

}
