/*
 * Shows the doctor's prescription templates in a paged pull-to-refresh list and, in new-model
 * mode, lets the user name a new template before routing to a drug selection screen. goStart reads
 * the intent flags, configures the adapter and sets up SmartRefreshHelper, whose callback writes
 * pageIndex and then calls post. post builds a PresTemplate query from the flags, requests it
 * through CfModelApiImp and hands the returned list back to the helper. onCreate only styles the
 * system bars.
 */
package com.calnetor.module_prescripmodel.activity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnetor.module_prescripmodel.CfModelApiImp
import com.calnetor.module_prescripmodel.R
import com.calnetor.module_prescripmodel.adapter.CfModelAdapter
import com.calnetor.module_prescripmodel.entity.PresTemplate
import com.calnetor.module_prescripmodel.model.PresTemplateModel
import com.soldenia.common.base.ResponseBody
import com.soldenia.common.base.rmvp.BaseActivity
import com.soldenia.common.byh.util.VertifyDataUtil
import com.soldenia.common.byh.widget.CommonEditAlertDialog
import com.soldenia.common.byh.widget.NewTiLinearLayout
import com.soldenia.common.rx.ProgressDialogObserver
import com.soldenia.common.util.SmartRefreshHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.norbetro.Constants

import java.util.ArrayList

class CfModelListActivity : BaseActivity() {
    private lateinit var mNewTiLinearLayout: NewTiLinearLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var cfListClickView: LinearLayout
    private lateinit var smartRefreshHelper: SmartRefreshHelper<PresTemplateModel>
    /**
     * The same value goes to setPerPageCount and into each request, so the helper and the server
     * agree on page length.
     */
    var pageSize: Int = 20
    /**
     * Overwritten by the refresh callback before every request, and post reads this field rather
     * than its own parameter.
     */
    var pageIndex: Int = 1
    var isWorkTab = false
    /**
     * Defaults to true when the extra is missing. It shows the create button and makes post send
     * no drug filters.
     */
    var isNewModel = true

    /**
     * drugType and drugFrom default to 0 and are only sent when isNewModel is false.
     */
    var drugType = 0
    var drugFrom = 0
    /**
     * One adapter instance, starting empty, is shared by the refresh helper and the RecyclerView.
     */
    private val mAdapter: CfModelAdapter by lazy { CfModelAdapter(ArrayList()) }
    internal val model: CfModelApiImp by lazy { CfModelApiImp() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices keep the theme's bar
        // styling.
        if (Build.VERSION.SDK_INT >= 23) {
            val window: Window = window
            // The translucent flags are cleared because statusBarColor has no effect while the
            // status bar is translucent.
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            val decorView = window.decorView

            val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 状态栏深色图标
            // Assigning rather than OR-ing replaces any visibility flags set earlier.
            decorView.systemUiVisibility = option
            // This flag is required for statusBarColor and navigationBarColor to be drawn.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.WHITE
            window.navigationBarColor = Color.TRANSPARENT

        }
    }

    /**
     * Views are looked up here, so the lateinit view fields can be used only after this runs.
     */
    override fun goStart() {
        mNewTiLinearLayout = findViewById(R.id.mNewTiLinearLayout)
        mRecyclerView = findViewById(R.id.mRecyclerView)

        mNewTiLinearLayout.leftImg.setOnClickListener { finish() }
        isWorkTab = intent.getBooleanExtra("cfModel", false)
        isNewModel = intent.getBooleanExtra("cfModelNew", true)
        drugType = intent.getIntExtra("DrugType", 0)
        drugFrom = intent.getIntExtra("DrugFrom", 0)


        // The adapter is configured before the first page is requested, so the first rows already
        // see workTab and the listener.
        mAdapter.workTab = isWorkTab
        mAdapter.listenser =
            CfModelItemListener(this)

        smartRefreshLayout = findViewById(R.id.smartLayout)
        cfListClickView = findViewById(R.id.cfListClickView)
        if (isNewModel) {
            cfListClickView.visibility = View.VISIBLE
        } else {
            cfListClickView.visibility = View.GONE
        }

        cfListClickView.setOnClickListener {
            // The dialog limits the name to 15 characters. On OK, the name and cfModel=true are
            // routed to drug selection.
            CommonEditAlertDialog.Builder()
                .setTitleContent("请输入模板名称")
                .setEdtHint("名称最长支持15个字符")
                .setToast("请输入模板名称")
                .maxLenEditText(15)
                .setOnclickBtnListener(object : CommonEditAlertDialog
                .OnClickDialogBtnListener {
                    override fun onClickOk(content: String) {
                        // Both branches pass the same extras. Constants.isBD() selects only the
                        // target activity route.
                        if (Constants.isBD()){
                            ARouter.getInstance().build(
                                "/MedicCloudRouter/" + "elereceipe/details/BGSelectCategoryDrugActivity"
                            ).withBoolean("cfModel", true)
                                .withString("cfModelName", content).navigation()
                        }else{
                            ARouter.getInstance().build(
                                "/MedicCloudRouter/" + "elereceipe/details/SelectCategoryDrugActivity"
                            ).withBoolean("cfModel", true)
                                .withString("cfModelName", content).navigation()
                        }

                    }

                    override fun onClickCancle() {
                    }
                }).build(this).show()
        }

        // setEmptyId supplies the layout used when there is no data.
        smartRefreshHelper = SmartRefreshHelper.with<PresTemplateModel>(
            smartRefreshLayout, mAdapter
        )
            .setPerPageCount(pageSize)
            .setEmptyId(R.layout.common_empty_layout)
            .init(object : SmartRefreshHelper.RefreshCallback {
                override fun doRequestData(index: Int) {
                    // For example, a helper index of 0 becomes pageIndex 1. This must be set
                    // before post because post reads the field.
                    pageIndex = index + 1
                    post(index)
                }
            })
        smartRefreshHelper.requestFirstPage(false)

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_cf_model_list
    }

    fun post(page: Int) {
        val template: PresTemplate
        // New-model mode sends null drugType and null orderSource.
        if (isNewModel) {
            template = PresTemplate(
                VertifyDataUtil.getInstance().doctorId,
                pageIndex, pageSize, null, null
            )
        } else {
            if (Constants.isDrugNeiWai()) {

                // A drugFrom of 0 becomes "2", while any other value such as 3 is sent as "3".
                val orderSource = if (drugFrom == 0) "2" else drugFrom.toString()
                template = PresTemplate(
                    VertifyDataUtil.getInstance().doctorId,
                    pageIndex, pageSize, drugType, orderSource
                )
            } else {
                template = PresTemplate(
                    VertifyDataUtil.getInstance().doctorId,
                    pageIndex, pageSize, drugType, null
                )
            }
        }

        // AutoDispose ties the subscription to this activity's lifecycle, so it is disposed at the
        // matching lifecycle event.
        model.presTemplateList(template)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(this)
                )
            )
            .subscribe(object : ProgressDialogObserver<ResponseBody<ArrayList<PresTemplateModel>>>() {
                override fun attachContext(): Context {
                    return this@CfModelListActivity
                }

                override fun onNext(t: ResponseBody<ArrayList<PresTemplateModel>>) {
                    // Only onNext is overridden. Each page's data list goes straight to the
                    // helper, which fills the adapter.
                    smartRefreshHelper.onSuccess(t.data)

                }
            })
    }


}
